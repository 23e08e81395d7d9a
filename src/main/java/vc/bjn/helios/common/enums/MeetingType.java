package vc.bjn.helios.common.enums;

import vc.bjn.doc.annotations.DocComment;

/**
 * Enum to represent type of the meeting.
 */
public enum MeetingType {
    @DocComment("a normal Blue Jeans meeting")
    MEETME("\\d{5,}", null),
    @DocComment("a Presenter in a Blue Jeans Primetime event")
    PRIMETIME_ATTENDEE("(?i)[a-z]{2}\\d{5,}", "attendee"),
    @DocComment("an Attendee in a Blue Jeans Primetime event")
    PRIMETIME_PANELIST("(?i)[a-z]{2}\\d{5,}", "panelist"),
    @DocComment("a Moderator in a Blue Jeans Primetime event")
    PRIMETIME_MODERATOR("(?i)[a-z]{2}\\d{5,}", "moderator"),
    @DocComment("a Blue Jeans for Teams meeting")
    TEAMS("\\d{5,}", null),
    ZOOM("\\d{5,}", null),
    WEBEX("\\d{5,}", null);

    /** how this various types of meetings are labeled */
    private final String pattern;
    /** Value to be expected from the Oauth API's role property for Primetime meetings */
    private final String oauthRole;

    private MeetingType(String pattern, String oauthRole) {
        this.pattern = pattern;
        this.oauthRole = oauthRole;
    }

    /**
     * @return a pattern matching the external labeling of this type of meeting
     */
    public String getPattern() {
        return pattern;
    }

    public String getOauthRole() {
        return oauthRole;
    }

    /**
     * @param name Primetime role name
     * @return Primetime {@link MeetingType} if string matches
     */
    public static MeetingType forPrimetimeRoleName(String name) {
        // Null, empty or unknown role names give null, so callers must handle a missing type.
        if (name == null || name.isEmpty()) {
            return null;
        } else {
            // Lowercased first so "Panelist" and "PANELIST" match the same lowercase oauthRole
            // values.
            name = name.toLowerCase();
            if ("panelist".equals(name)) {
                return PRIMETIME_PANELIST;
            }
            if ("moderator".equals(name)) {
                return PRIMETIME_MODERATOR;
            }
            if ("attendee".equals(name)) {
                return PRIMETIME_ATTENDEE;
            }
            return null;
        }
    }

    /**
     * Is the meeting type a multi-vendor meeting
     * @return True if the meeting type is not a BlueJeans meeting
     */
    public boolean isMultiVendor() {
        // Only these two types take the third-party dial string path in DialStringGeneratorImpl.
        // TEAMS is not included.
        return this == ZOOM || this == WEBEX;
    }
}
