/*
 * Plain bean holding a meeting's id, its optional passcode and its type.
 */
package vc.bjn.catalyst.data.entity;

import vc.bjn.helios.common.enums.MeetingType;

/**
 * A meeting that an Endpoint can call.
 */
public class Meeting {
    private String meetingId;
    /**
     * May be null; ListenerServiceExample sets null when the passcode argument is a dash.
     */
    private String passcode;
    /**
     * BridgeSelectionService sends only TEAMS meetings to the Teams bridge.
     */
    private MeetingType meetingType;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public MeetingType getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(MeetingType meetingType) {
        this.meetingType = meetingType;
    }
}
