/*
 * Each constant builds its DialStyle once, when the enum loads, from a pair of templates with
 * {meetingid}, {passcode} and {host} placeholders.
 */
package vc.bjn.catalyst.common.enums;

import vc.bjn.catalyst.data.entity.DialStyle;

/**
 * The dial styles that every Endpoint can use without configuring one of its own.
 */
public enum BuiltInDialStyles {
    ANNEX_O("{meetingid}##{passcode}@{host}", "{meetingid}@{host}"),
    IP_PLUS("{host}##{meetingid}#{passcode}", "{host}##{meetingid}");

    /** The dial style, whose id and name are the constant's name. */
    public final DialStyle dialStyle;

    private BuiltInDialStyles(String formatWithPasscode, String formatWithoutPasscode) {
        dialStyle = new DialStyle();
        // The id equals the constant name, so an Endpoint's dialStyle string such as IP_PLUS
        // matches it and valueOf can find it.
        dialStyle.setId(name());
        dialStyle.setName(name());
        dialStyle.setFormatWithPasscode(formatWithPasscode);
        dialStyle.setFormatWithoutPasscode(formatWithoutPasscode);
    }

    /**
     * @return the dial style used by Endpoints that have none set
     */
    public static DialStyle getDefault() {
        // Every caller gets this one shared instance, so changing it through its setters affects
        // every later user.
        return ANNEX_O.dialStyle;
    }
}
