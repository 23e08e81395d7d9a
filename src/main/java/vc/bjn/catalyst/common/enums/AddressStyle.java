/*
 * Two ways an Endpoint can name a bridge: by host name or by IP address.
 */
package vc.bjn.catalyst.common.enums;

/**
 * How an Endpoint addresses a bridge in its dial strings.
 */
public enum AddressStyle {
    HOSTNAME,
    IP_ADDRESS
}
