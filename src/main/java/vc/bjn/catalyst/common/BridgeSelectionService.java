/*
 * Picks a bridge address for each meeting from two Spring properties. Each property has a default
 * that is used when it is unset. The endpoint argument plays no part in the choice.
 */
package vc.bjn.catalyst.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.data.entity.Meeting;
import vc.bjn.helios.common.enums.MeetingType;

/**
 * Chooses the bridge to which an Endpoint connects for a Meeting.
 */
@Component
public class BridgeSelectionService {
    @Value("${bridge.address:conference.example}")
    private String bridgeAddress;
    @Value("${bridge.teams.address:teams.conference.example}")
    private String teamsBridgeAddress;

    /**
     * @return the Teams bridge for a {@link MeetingType#TEAMS} meeting, else the default bridge
     */
    public String lookupBridgeAddress(Endpoint endpoint, Meeting meeting) {
        // A null meeting, or a meeting of any type other than TEAMS, falls through to the default
        // bridge, so callers need not check for null first.
        if (meeting != null && meeting.getMeetingType() == MeetingType.TEAMS) {
            return teamsBridgeAddress;
        }
        return bridgeAddress;
    }
}
