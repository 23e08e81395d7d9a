/*
 * Builds a Spring context from ListenerServiceConfiguration once for the whole class, takes the
 * DialStringGenerator bean from it, and checks the dial strings it produces. getDialString is
 * tested directly, with the bridge host, dial style and address style passed in explicitly.
 * getDialStringForMeeting is tested with an Endpoint, and there the bridge host comes from the
 * bridge.address or bridge.teams.address system properties. Those properties must be set before
 * the context is built and are cleared after it is closed, so the static setup and teardown
 * bracket every test.
 */
package vc.bjn.catalyst.remote.endpointcontrol.dialstring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import vc.bjn.catalyst.ListenerServiceConfiguration;
import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.common.enums.BuiltInDialStyles;
import vc.bjn.catalyst.data.entity.DialStyle;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.data.entity.Meeting;
import vc.bjn.helios.common.enums.MeetingType;

class DialStringGeneratorTest {
    /**
     * Shared by the tests that call getDialString directly, so each case varies only the host,
     * meeting or address style.
     */
    private static final DialStyle ANNEX_O = BuiltInDialStyles.ANNEX_O.dialStyle;
    private static AnnotationConfigApplicationContext context;
    private static DialStringGenerator generator;

    @BeforeAll
    static void startContext() {
        // These hosts appear in the expected strings of the last test, so a change here must be
        // matched there.
        System.setProperty("bridge.address", "bridge.test.example");
        System.setProperty("bridge.teams.address", "teams.test.example");
        // The generator is taken from the context rather than constructed, so it gets whatever the
        // configuration wires into it, including the properties set just above.
        context = new AnnotationConfigApplicationContext(ListenerServiceConfiguration.class);
        generator = context.getBean(DialStringGenerator.class);
    }

    @AfterAll
    static void closeContext() {
        context.close();
        // Cleared so these settings do not carry into other test classes run in the same JVM.
        System.clearProperty("bridge.address");
        System.clearProperty("bridge.teams.address");
    }

    /**
     * Sets only the id, passcode and type; every other Meeting field keeps its default.
     */
    private static Meeting meeting(String meetingId, String passcode, MeetingType meetingType) {
        Meeting meeting = new Meeting();
        meeting.setMeetingId(meetingId);
        meeting.setPasscode(passcode);
        meeting.setMeetingType(meetingType);
        return meeting;
    }

    @Test
    void builtInStyleTakesTheFormatForThePasscode() {
        // With a passcode, ANNEX_O gives id##passcode@host. With a null passcode, both the
        // passcode and its ## are left out.
        assertEquals("123456##4321@bridge.example",
                generator.getDialString("bridge.example", meeting("123456", "4321", MeetingType.MEETME), ANNEX_O, AddressStyle.HOSTNAME));
        assertEquals("123456@bridge.example",
                generator.getDialString("bridge.example", meeting("123456", null, MeetingType.MEETME), ANNEX_O, AddressStyle.HOSTNAME));
    }

    @Test
    void ipAddressStyleResolvesTheBridgeOrFallsBack() {
        Meeting meeting = meeting("123456", null, MeetingType.MEETME);
        // A literal IP address passes through unchanged.
        assertEquals("123456@198.51.100.7", generator.getDialString("198.51.100.7", meeting, ANNEX_O, AddressStyle.IP_ADDRESS));
        assertEquals("123456@203.0.113.11", generator.getDialString("sip.conference.example", meeting, ANNEX_O, AddressStyle.IP_ADDRESS));
        assertEquals("123456@unknown.invalid", generator.getDialString("unknown.invalid", meeting, ANNEX_O, AddressStyle.IP_ADDRESS));
    }

    @Test
    void zoomMeetingIgnoresBridgeAndStyle() {
        // Neither the bridge host nor the IP_ADDRESS style shows in the result, which is
        // id.passcode at a fixed host.
        assertEquals("123456.99@zoomcrc.com",
                generator.getDialString("bridge.example", meeting("123456", "99", MeetingType.ZOOM), ANNEX_O, AddressStyle.IP_ADDRESS));
    }

    @Test
    void noMeetingOrBlankIdGivesNull() {
        // A whitespace-only id counts as missing, like a null meeting, and gives null rather than
        // an exception.
        assertNull(generator.getDialString("bridge.example", null, ANNEX_O, AddressStyle.HOSTNAME));
        assertNull(generator.getDialString("bridge.example", meeting(" ", "1", MeetingType.MEETME), ANNEX_O, AddressStyle.HOSTNAME));
    }

    @Test
    void dialStringForMeetingUsesSelectedBridgeAndEndpointStyle() {
        // No dial style is set here, yet the result has the ANNEX_O form, with the host taken from
        // bridge.address.
        Endpoint endpoint = new Endpoint();
        endpoint.setAddressStyle(AddressStyle.HOSTNAME);
        assertEquals("123456##4321@bridge.test.example",
                generator.getDialStringForMeeting(meeting("123456", "4321", MeetingType.MEETME), endpoint));

        // The same endpoint is reused, so each setDialStyle carries into the next assertion. A
        // TEAMS meeting takes bridge.teams.address, and IP_PLUS puts the host first, as
        // host##id#passcode.
        endpoint.setDialStyle("IP_PLUS");
        assertEquals("teams.test.example##123456#4321",
                generator.getDialStringForMeeting(meeting("123456", "4321", MeetingType.TEAMS), endpoint));

        // A style name that matches no style throws IllegalArgumentException instead of falling
        // back to a default.
        endpoint.setDialStyle("NOT_A_STYLE");
        assertThrows(IllegalArgumentException.class,
                () -> generator.getDialStringForMeeting(meeting("123456", "4321", MeetingType.MEETME), endpoint));
    }
}
