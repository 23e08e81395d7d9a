/*
 * Command-line driver that starts the Spring context from ListenerServiceConfiguration and runs
 * the action named by args[0]. dial prints the dial string that DialStringGenerator builds.
 * install puts the macro onto the endpoint at args[1] through CiscoMacroInstaller, and any other
 * value uninstalls it. Try-with-resources closes the context, and finally closes the JAX-RS
 * Client, even when the installer throws.
 */
package vc.bjn.catalyst;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.common.enums.BuiltInDialStyles;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.data.entity.Meeting;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergEndpointState;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro.CiscoMacroInstaller;
import vc.bjn.catalyst.remote.endpointcontrol.dialstring.DialStringGenerator;
import vc.bjn.helios.common.enums.MeetingType;

/**
 * Example caller of the Listener Service, run as described in the README:
 * {@code install ENDPOINT_URL DIAL_STYLE ADDRESS_STYLE}, {@code uninstall ENDPOINT_URL} or
 * {@code dial MEETING_ID PASSCODE|- MEETING_TYPE DIAL_STYLE|- ADDRESS_STYLE}.
 */
public class ListenerServiceExample {

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ListenerServiceConfiguration.class)) {
            Endpoint endpoint = new Endpoint();
            endpoint.setName("example endpoint");
            // The dial branch needs neither an endpoint address nor a Client, so it returns before
            // either is set up.
            if (args[0].equals("dial")) {
                Meeting meeting = new Meeting();
                meeting.setMeetingId(args[1]);
                // A dash stands for no passcode or no dial style: dial 123 - TEAMS - HOSTNAME
                // gives a meeting without a passcode and an endpoint with a null dial style.
                meeting.setPasscode(args[2].equals("-") ? null : args[2]);
                // valueOf throws IllegalArgumentException for an unknown name. Too few arguments
                // throw ArrayIndexOutOfBoundsException.
                meeting.setMeetingType(MeetingType.valueOf(args[3]));
                endpoint.setDialStyle(args[4].equals("-") ? null : args[4]);
                endpoint.setAddressStyle(AddressStyle.valueOf(args[5]));
                System.out.println(context.getBean(DialStringGenerator.class).getDialStringForMeeting(meeting, endpoint));
                return;
            }
            endpoint.setAddress(args[1]);
            CiscoMacroInstaller installer = context.getBean(CiscoMacroInstaller.class);
            // The Client belongs to this method; the installer only uses it, and the finally block
            // closes it.
            Client client = ClientBuilder.newClient();
            try {
                if (args[0].equals("install")) {
                    endpoint.setAddressStyle(AddressStyle.valueOf(args[3]));
                    // args[2] must name a BuiltInDialStyles constant, whose shared DialStyle is
                    // passed to the installer.
                    installer.installMacro(client, endpoint, new TandbergEndpointState(), BuiltInDialStyles.valueOf(args[2]).dialStyle);
                } else {
                    installer.uninstallMacro(client, endpoint, new TandbergEndpointState());
                }
            } finally {
                client.close();
            }
        }
    }
}
