/*
 * Integration tests for the CiscoMacroInstaller bean found in the Spring context. A JDK HttpServer
 * serves Storm's API on a local port, with a status and body each test can change. For each test,
 * TandbergEndpointStandIn serves an endpoint and exposes its received commands, macros, active
 * macros, CA fingerprints, allowed hostnames and HttpClient mode. Storm and the context start once
 * for the class, because api.uri must be set before the context reads it. Tests assert on recorded
 * command paths, such as Macros/Macro/Save, to pin the order of the installer's calls.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.TandbergEndpointStandIn;
import vc.bjn.catalyst.ListenerServiceConfiguration;
import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.common.enums.BuiltInDialStyles;
import vc.bjn.catalyst.common.exceptions.ListenerServiceException.ExternalSystemException;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergEndpointState;

class GhostDanceMacroInstallerTest {
    private static final String TITLE = "Blue Jeans Passcode Validator";
    private static final String SCRIPT = "// new script";
    /**
     * Fits DownloadedMacro's fields, so the installer receives version 1.0.0 and the script // new
     * script.
     */
    private static final String MACRO_JSON = "{\"version\": \"1.0.0\", \"script\": \"" + SCRIPT + "\"}";
    private static final String SAVE = "Macros/Macro/Save";
    private static final String RENAME = "Macros/Macro/Rename";
    private static final String RESTART = "Macros/Runtime/Restart";

    private static HttpServer storm;
    /**
     * Static and mutable so that the Storm handler, created once, reads whatever the current test
     * last set. startEndpoint resets them to 200 and MACRO_JSON.
     */
    private static int stormStatus;
    private static String stormBody;
    private static String expectedName;
    private static AnnotationConfigApplicationContext context;
    private static CiscoMacroInstaller installer;
    private static final Client CLIENT = ClientBuilder.newClient();

    private HttpServer endpointServer;
    private final Endpoint endpoint = new Endpoint();

    @BeforeAll
    static void startStormAndContext() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back below to build the API root.
        storm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storm.createContext("/api/ghostdance-1.js", exchange -> {
            // Reads the static fields on every request, so a change made inside a test takes
            // effect on the next download.
            byte[] body = stormBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(stormStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        storm.start();
        String apiRoot = "http://127.0.0.1:" + storm.getAddress().getPort() + "/api/";
        // The name ends with a configuration list that holds the API root, so it depends on the
        // port and must be built at runtime.
        expectedName = TITLE + " - 1.0.0 - [1,\"H\",\"A\",\"a\",\"" + apiRoot + "\"]";
        // Set before the context is created, because CiscoMacroLoader's @Value field is injected
        // when the context refreshes. It is cleared after all tests.
        System.setProperty("api.uri", apiRoot);
        context = new AnnotationConfigApplicationContext(ListenerServiceConfiguration.class);
        installer = context.getBean(CiscoMacroInstaller.class);
    }

    @AfterAll
    static void stopStormAndContext() {
        context.close();
        storm.stop(0);
        CLIENT.close();
        System.clearProperty("api.uri");
    }

    @AfterEach
    void stopEndpoint() {
        // endpointServer holds only the latest server, which is why the looping tests stop each of
        // their servers before starting the next.
        endpointServer.stop(0);
    }

    /**
     * macrosMode and httpClientMode set the endpoint's starting state. The tests pass On, Off or
     * none, where none means the feature is missing.
     */
    private TandbergEndpointStandIn startEndpoint(String macrosMode, String httpClientMode) throws IOException {
        stormStatus = 200;
        stormBody = MACRO_JSON;
        TandbergEndpointStandIn standIn = new TandbergEndpointStandIn(macrosMode, httpClientMode);
        endpointServer = standIn.start(0);
        endpoint.setName("test endpoint");
        endpoint.setAddress("http://127.0.0.1:" + endpointServer.getAddress().getPort());
        endpoint.setAddressStyle(AddressStyle.HOSTNAME);
        return standIn;
    }

    private void install() throws ExternalSystemException {
        // Uses ANNEX_O and a fresh TandbergEndpointState on every install, so nothing carries over
        // between installs except what the endpoint itself stores.
        installer.installMacro(CLIENT, endpoint, new TandbergEndpointState(), BuiltInDialStyles.ANNEX_O.dialStyle);
    }

    @Test
    void freshInstallEnablesHttpClientAddsCaAndActivatesMacro() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "Off");
        install();
        assertEquals("On", standIn.httpClientMode);
        assertEquals(1, standIn.caFingerprints.size());
        assertEquals(Map.of(expectedName, SCRIPT), standIn.macros);
        assertEquals(Set.of(expectedName), standIn.activeMacros);
        // On a fresh install, the macro is saved and activated before the runtime restarts.
        assertEquals(List.of(SAVE, "Macros/Macro/Activate", RESTART), tail(standIn.commands, 3));
    }

    @Test
    void olderOrSnapshotVersionIsRenamedAndUpgraded() throws Exception {
        // A lower release and a snapshot of the same version both count as older. Either one ends
        // up with the new name, the new script and its active state.
        for (String oldVersion : List.of("0.9.0", "1.0.0-SNAPSHOT")) {
            TandbergEndpointStandIn standIn = startEndpoint("On", "On");
            String oldName = TITLE + " - " + oldVersion + " - [1,\"H\",\"A\",\"a\",\"Z\"]";
            standIn.macros.put(oldName, "// old script");
            standIn.activeMacros.add(oldName);
            install();
            assertEquals(Map.of(expectedName, SCRIPT), standIn.macros);
            assertEquals(Set.of(expectedName), standIn.activeMacros);
            // Rename comes before Save, and the tail holds no Activate, yet the renamed macro
            // stays active.
            assertEquals(List.of(RENAME, SAVE, RESTART), tail(standIn.commands, 3));
            endpointServer.stop(0);
        }
    }

    @Test
    void sameVersionIsOnlyRenamed() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "Off");
        install();
        standIn.commands.clear();
        install();
        // When the same version is installed again, the installer only queries macros, allowed
        // hostnames and CAs, then renames. It sends no Save, Activate, Restart, HttpClient or CA
        // change.
        assertEquals(List.of("Macros/Macro/Get", "HttpClient/Allow/Hostname/List", "Security/Certificates/CA/Show", RENAME),
                standIn.commands);
        assertEquals(1, standIn.caFingerprints.size());
    }

    @Test
    void deactivatedMacroIsLeftAlone() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "Off");
        // An inactive macro with this title stops the install right after the macro list is read,
        // and HttpClient stays Off.
        standIn.macros.put(TITLE + " - 0.9.0 - x", "// old script");
        install();
        assertEquals(List.of("Macros/Macro/Get"), standIn.commands);
        assertEquals("Off", standIn.httpClientMode);
    }

    @Test
    void macrosOffOrMissingChangesNothing() throws Exception {
        // With macros turned off or missing, not even the macro list is requested.
        for (String macrosMode : List.of("Off", "none")) {
            TandbergEndpointStandIn standIn = startEndpoint(macrosMode, "Off");
            install();
            assertEquals(List.of(), standIn.commands);
            endpointServer.stop(0);
        }
    }

    @Test
    void noHttpClientInstallsNoMacro() throws Exception {
        // Without HttpClient, no macro is saved and no exception reaches the test.
        TandbergEndpointStandIn standIn = startEndpoint("On", "none");
        install();
        assertTrue(standIn.macros.isEmpty());
    }

    @Test
    void nonEmptyWhitelistGetsStormHostOnce() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "On");
        // Entries are regular expressions, hence the escaped dots. The Storm host is appended once
        // as 127\.0\.0\.1, and the second install finds it and adds nothing.
        standIn.allowedHostnames.add("example\\.com");
        install();
        install();
        assertEquals(List.of("example\\.com", "127\\.0\\.0\\.1"), standIn.allowedHostnames);
    }

    @Test
    void stormFailureInstallsNoMacro() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "On");
        // A 500 from Storm, and then a body that is not JSON, are both absorbed: neither install
        // throws and neither saves a macro.
        stormStatus = 500;
        install();
        stormStatus = 200;
        stormBody = "not a macro";
        install();
        assertTrue(standIn.macros.isEmpty());
    }

    @Test
    void uninstallRemovesMacroAndSendsNothingWhenAbsent() throws Exception {
        TandbergEndpointStandIn standIn = startEndpoint("On", "On");
        install();
        installer.uninstallMacro(CLIENT, endpoint, new TandbergEndpointState());
        assertTrue(standIn.macros.isEmpty());
        standIn.commands.clear();
        installer.uninstallMacro(CLIENT, endpoint, new TandbergEndpointState());
        // With nothing installed, uninstall only lists macros and sends no Remove.
        assertEquals(List.of("Macros/Macro/Get"), standIn.commands);
    }

    private static List<String> tail(List<String> list, int size) {
        // Returns a view of the last size entries and throws if the list holds fewer.
        return list.subList(list.size() - size, list.size());
    }
}
