package vc.bjn.catalyst.remote.endpointcontrol.dialstring;

import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.data.entity.DialStyle;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.data.entity.Meeting;

/**
 * Used to generate dial strings for calls made to Bridges.
 */
public interface DialStringGenerator {
    /**
     * Generates a dial string using Bridge information.
     *
     * @param bridgeAddress the URI of the Bridge
     * @param meeting the {@link Meeting} to be called
     * @param dialStyle the {@link DialStyle} to be used for the dial string
     * @param addressStyle the {@link AddressStyle} to be used for the dial string
     * @return a dial string for calling the meeting.
     */
    String getDialString(String bridgeAddress, Meeting meeting, DialStyle dialStyle,
            AddressStyle addressStyle);

    /**
     * Generates a dial string for the given Meeting and Endpoint, using information about them to
     * determine which Bridge address and settings to use.
     *
     * @param meeting the Meeting object for the meeting to be called
     * @param endpoint the endpoint from which the call is to be done
     *
     * @return a dial string for calling the meeting.
     */
    String getDialStringForMeeting(Meeting meeting, Endpoint endpoint);
}
