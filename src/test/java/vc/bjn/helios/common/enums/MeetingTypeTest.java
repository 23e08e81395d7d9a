/*
 * Checks two MeetingType lookups. forPrimetimeRoleName maps role names to the three PRIMETIME_
 * constants regardless of case, and gives null for an unknown, empty or null name. isMultiVendor
 * is true for ZOOM and WEBEX but false for TEAMS and MEETME.
 */
package vc.bjn.helios.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MeetingTypeTest {

    @Test
    void primetimeRoleNamesInAnyCase() {
        assertEquals(MeetingType.PRIMETIME_PANELIST, MeetingType.forPrimetimeRoleName("PANELIST"));
        assertEquals(MeetingType.PRIMETIME_MODERATOR, MeetingType.forPrimetimeRoleName("Moderator"));
        assertEquals(MeetingType.PRIMETIME_ATTENDEE, MeetingType.forPrimetimeRoleName("attendee"));
        // An unrecognised role gives null rather than throwing, so callers must check the result.
        assertNull(MeetingType.forPrimetimeRoleName("presenter"));
        assertNull(MeetingType.forPrimetimeRoleName(""));
        assertNull(MeetingType.forPrimetimeRoleName(null));
    }

    @Test
    void onlyZoomAndWebexAreMultiVendor() {
        assertTrue(MeetingType.ZOOM.isMultiVendor());
        assertTrue(MeetingType.WEBEX.isMultiVendor());
        assertFalse(MeetingType.TEAMS.isMultiVendor());
        assertFalse(MeetingType.MEETME.isMultiVendor());
    }
}
