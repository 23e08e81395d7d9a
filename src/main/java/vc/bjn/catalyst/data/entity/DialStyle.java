/*
 * Mutable holder for a dial style. It has a setter-only id, plus getters and setters for the name
 * and the two format templates; BuiltInDialStyles fills one per constant.
 */
package vc.bjn.catalyst.data.entity;

/**
 * The formats of the dial strings used to call meetings, with and without a passcode.
 */
public class DialStyle {
    private String id;
    private String name;
    /**
     * Formats hold placeholders in braces; for example, ANNEX_O's format with a passcode is
     * {meetingid}##{passcode}@{host}.
     */
    private String formatWithPasscode;
    private String formatWithoutPasscode;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormatWithPasscode() {
        return formatWithPasscode;
    }

    public void setFormatWithPasscode(String formatWithPasscode) {
        this.formatWithPasscode = formatWithPasscode;
    }

    public String getFormatWithoutPasscode() {
        return formatWithoutPasscode;
    }

    public void setFormatWithoutPasscode(String formatWithoutPasscode) {
        this.formatWithoutPasscode = formatWithoutPasscode;
    }
}
