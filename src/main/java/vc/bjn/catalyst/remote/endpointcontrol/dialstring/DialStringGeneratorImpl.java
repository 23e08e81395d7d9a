package vc.bjn.catalyst.remote.endpointcontrol.dialstring;

import com.google.common.collect.ImmutableMap;
import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import vc.bjn.catalyst.common.BridgeSelectionService;
import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.common.enums.BuiltInDialStyles;
import vc.bjn.catalyst.data.entity.DialStyle;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.data.entity.Meeting;
import vc.bjn.helios.common.enums.MeetingType;

/**
 * Implementation of the functionality for generating dial strings.
 *
 */
@Component
public class DialStringGeneratorImpl implements DialStringGenerator {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DialStringGeneratorImpl.class);

    /**
     * Map of fallback IP addresses, keyed by bridge addresses. They are used when a bridge address
     * cannot be resolved while generating a dial string for an Endpoint configured to use an IP
     * address.
     */
    private static final Map<String, InetAddress> FALLBACK_BRIDGE_IP_ADDRESSES =
            generateFallbackIpAddressMap();

    /** Utility for looking up bridges' addresses. */
    @Autowired
    private BridgeSelectionService bridgeSelectionService;

    /**
     * Returns null when there is no meeting or the meeting id is blank. Multi-vendor types ignore
     * the bridge address and the dial and address styles.
     */
    @Override
    public String getDialString(String bridgeAddress, Meeting meeting, DialStyle dialStyle,
            AddressStyle addressStyle) {

        if (meeting == null) {
            return null;
        }
        String meetingId = meeting.getMeetingId();
        String passcode = meeting.getPasscode();
        MeetingType meetingType = meeting.getMeetingType();
        if (!StringUtils.hasText(meetingId)) {
            return null;
        }

        String dialString;

        // Checked before IP resolution so third-party meetings never trigger a DNS lookup.
        if (meetingType != null && meetingType.isMultiVendor()) {
            dialString = overrideMultiVendorDialString(meetingId, passcode, meetingType);
        } else {
            // Resolution runs before substitution so {host} gets the resolved address, not the
            // hostname.
            if (AddressStyle.IP_ADDRESS.equals(addressStyle)) {
                bridgeAddress = resolveAddressToIP(bridgeAddress);
            }

            // The pattern is picked on null, not emptiness, so an empty passcode still selects the
            // with-passcode format.
            String dialStringPattern = getDialStringPattern(dialStyle, passcode != null);
            dialString = replaceTemplateVariables(dialStringPattern, meetingId, passcode, bridgeAddress);
            LOGGER.info("Generated dial string for bridge {} with meetingId {} and dialStyle {}",
                    bridgeAddress, meetingId, dialStyle.getName());
        }

        return dialString;
    }

    @Override
    public String getDialStringForMeeting(Meeting meeting, Endpoint endpoint) {
        // Get the address of the bridge to which the Endpoint should connect for the Meeting
        String bridgeAddress = bridgeSelectionService.lookupBridgeAddress(endpoint, meeting);

        // A null id falls back to the default style. Any other id must match a BuiltInDialStyles
        // constant name exactly, or valueOf throws IllegalArgumentException.
        String dialStyleId = endpoint.getDialStyle();
        DialStyle dialStyle;
        if (dialStyleId == null) {
            dialStyle = BuiltInDialStyles.getDefault();
        } else {
            dialStyle = BuiltInDialStyles.valueOf(dialStyleId).dialStyle;
        }

        // The endpoint is dereferenced above, so it must be non-null, unlike the meeting.
        return getDialString(bridgeAddress, meeting, dialStyle, endpoint.getAddressStyle());
    }

    /**
     * Generates a dial string for a third-party meeting, using a {@link DialStyle} built for the
     * meeting's type.
     *
     * @param meetingId The id of the {@link Meeting} to be called
     * @param passcode The passcode
     * @param meetingType The {@link MeetingType} of the meeting {@link Meeting}
     * @return the dial string for the third-party meeting
     */
    private String overrideMultiVendorDialString(String meetingId, String passcode, MeetingType meetingType) {
        // Every type for which isMultiVendor is true needs a case here, because only the cases set
        // the formats.
        DialStyle dialStyle = new DialStyle();

        switch (meetingType) {
            case ZOOM:
                dialStyle.setId("ZOOM");
                dialStyle.setName("ZOOM");
                dialStyle.setFormatWithPasscode("{meetingid}.{passcode}@zoomcrc.com");
                dialStyle.setFormatWithoutPasscode("{meetingid}@zoomcrc.com");
                break;
            case WEBEX:
                dialStyle.setId("WEBEX");
                dialStyle.setName("WEBEX");
                dialStyle.setFormatWithPasscode("{meetingid}webex.com");
                dialStyle.setFormatWithoutPasscode("{meetingid}webex.com");
                break;
            default:
                break;
        }

        String dialStringPattern = getDialStringPattern(dialStyle, passcode != null);
        // The host is null because these third-party patterns contain no {host} variable.
        String dialString = replaceTemplateVariables(dialStringPattern, meetingId, passcode, null);
        LOGGER.info("Generated dial string for meetingType {} with meetingId {} and dialStyle {}",
                meetingType, meetingId, dialStyle.getName());
        return dialString;
    }

    /**
     * @param bridgeAddress the URI of a bridge
     * @return the string representation of the IP address for the bridge
     */
    private String resolveAddressToIP(String bridgeAddress) {
        String returnVal;
        try {
            // An IP literal is returned as given without a DNS query. A hostname is looked up with
            // the system resolver.
            returnVal = InetAddress.getByName(bridgeAddress).getHostAddress();
        } catch (UnknownHostException e) {
            // The lookup uses the exact bridge address string, so case or a trailing dot must
            // match a map key.
            InetAddress fallbackAddress = FALLBACK_BRIDGE_IP_ADDRESSES.get(bridgeAddress);
            if (fallbackAddress != null) {
                returnVal = fallbackAddress.getHostAddress();
                LOGGER.warn("Failed to resolve bridge address {} while generating dial string, "
                        + "falling back to {}. Check the DNS settings and resolver on your Listener "
                        + "Service's host.", bridgeAddress, returnVal);
            } else {
                // The unresolved address is still returned so a dial string is produced, only
                // without an IP.
                returnVal = bridgeAddress;
                LOGGER.error("Failed to resolve bridge address {} while generating dial string, and "
                        + "no fallback IP addresses were found, so returning {} despite the Endpoint "
                        + "being configured to use an IP address. Check the DNS settings and resolver "
                        + "on your Listener Service's host.", bridgeAddress, returnVal);
            }
        }
        return returnVal;
    }

    /**
     * @param dialStyle the {@link DialStyle} to pluck the pattern from
     * @param meetingHasPasscode whether or not the meeting's dial string will include the passcode
     * @return the pattern for the dial string
     */
    private String getDialStringPattern(DialStyle dialStyle, boolean meetingHasPasscode) {
        // The caller decides on the passcode, so a style must define both formats.
        return (meetingHasPasscode ? dialStyle.getFormatWithPasscode()
                : dialStyle.getFormatWithoutPasscode());
    }

    /**
     * Uses the supplied values to replace the following in the supplied pattern:
     * <table summary="Pattern Variables">
     * <tr><td>{@code {meetingid}}</td><td>the meeting id</td></tr>
     * <tr><td>{@code {host}}</td><td>the hostname or IP address of the bridge</td></tr>
     * <tr><td>{@code {passcode}}</td><td>the passcode</td></tr>
     * </table>
     *
     * @param pattern the pattern in which to replace the variables
     * @param meetingId the value for the meetingid variable in the pattern
     * @param passcode the value for the passcode variable in the pattern
     * @param bridgeAddress the value for the host variable in the pattern
     * @return the pattern with the variables replaced with the supplied values
     */
    private String replaceTemplateVariables(String pattern, String meetingId, String passcode,
            String bridgeAddress) {
        // Each variable is replaced everywhere it appears. A variable absent from the pattern
        // leaves the string unchanged.
        return pattern.replaceAll("\\{meetingid\\}", meetingId)
                .replaceAll("\\{passcode\\}", passcode)
                .replaceAll("\\{host\\}", bridgeAddress);
    }

    /**
     * @return the fallback IP addresses map to be used in DNS failure circumstances
     */
    private static Map<String, InetAddress> generateFallbackIpAddressMap() {
        // Built once at class load and immutable, so entries change only through this method.
        return ImmutableMap.<String, InetAddress>builder()
                .put("conference.example", InetAddresses.forString("203.0.113.10"))
                .put("sip.conference.example", InetAddresses.forString("203.0.113.11"))
                .put("a.conference.example", InetAddresses.forString("203.0.113.12"))
                .put("bl1.q1.staging.example", InetAddresses.forString("203.0.113.13"))
                .put("teams.conference.example", InetAddresses.forString("203.0.113.14"))
                .put("teams-stage.conference.example", InetAddresses.forString("203.0.113.15"))
                .build();
    }
}
