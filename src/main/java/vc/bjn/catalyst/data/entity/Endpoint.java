/*
 * Plain bean holding an endpoint's name, its base URL, its address style and the name of its dial
 * style. TandbergApiClient appends putxml or getxml to the base URL.
 */
package vc.bjn.catalyst.data.entity;

import vc.bjn.catalyst.common.enums.AddressStyle;

/**
 * A video endpoint controlled by the Listener Service.
 */
public class Endpoint {
    /**
     * TandbergApiClient puts this name into its ExternalSystemException messages.
     */
    private String name;
    /** Base URL of the endpoint's web API, e.g. {@code https://10.1.2.3}. */
    private String address;
    /**
     * ListenerServiceExample parses this from a command-line argument with AddressStyle.valueOf,
     * which fails on an unknown name.
     */
    private AddressStyle addressStyle;
    /** Name of a {@link vc.bjn.catalyst.common.enums.BuiltInDialStyles} constant, or null for the default. */
    private String dialStyle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AddressStyle getAddressStyle() {
        return addressStyle;
    }

    public void setAddressStyle(AddressStyle addressStyle) {
        this.addressStyle = addressStyle;
    }

    public String getDialStyle() {
        return dialStyle;
    }

    public void setDialStyle(String dialStyle) {
        this.dialStyle = dialStyle;
    }
}
