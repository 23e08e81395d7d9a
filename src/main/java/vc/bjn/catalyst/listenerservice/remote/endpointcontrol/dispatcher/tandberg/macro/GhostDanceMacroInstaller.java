/*
 * Installs, upgrades or removes a passcode-checking macro on a video endpoint through its XML
 * command API. installMacro runs a chain of gated steps: the macro runtime must be On, an existing
 * copy must not be deactivated, and the endpoint's HttpClient must be enabled, whitelisted for the
 * API host and given a trusted root CA. Only then is the script downloaded and either added or
 * updated. Each failed gate logs and returns early, so the macro itself is written only after
 * every earlier check and the download succeed. InstallationTarget carries the client, endpoint
 * and state that every endpoint command needs.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.BaseEncoding;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vc.bjn.catalyst.common.VersionComparator;
import vc.bjn.catalyst.common.enums.AddressStyle;
import vc.bjn.catalyst.common.enums.BuiltInDialStyles;
import vc.bjn.catalyst.common.exceptions.ListenerServiceException.ExternalSystemException;
import vc.bjn.catalyst.data.entity.DialStyle;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergApiClient;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergCommands;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergEndpointState;
import vc.bjn.catalyst.listenerservice.remote.http.security.CertificateUtilities;
import vc.bjn.catalyst.storm.client.GeneratedStormClientException;
import vc.bjn.helios.common.marshal.XmlUtils;

/**
 * Installs macros onto Tandberg endpoints, or upgrades them if they are an old version of our macros.
 */
@Component
@Profile("default")
public class GhostDanceMacroInstaller implements CiscoMacroInstaller {
    private static final Logger LOGGER = LoggerFactory.getLogger(GhostDanceMacroInstaller.class);
    /**
     * Used by updateExistingMacro both to order versions and to detect snapshot versions.
     */
    private static final VersionComparator VERSION_COMPARATOR = new VersionComparator();
    /**
     * The version of the configuration data installed into the endpoint, for future backwards-compatibility.
     *
     * <p>Unrelated to the version number of this macro!
     */
    private static final int CONFIGURATION_VERSION = 1;
    /**
     * Title of the macro; installed macro names start with this title followed by " - ".
     *
     * @see #findExistingInstalledGhostDanceMacro
     */
    private static final String GHOST_DANCE_MACRO_TITLE = "Blue Jeans Passcode Validator";

    /**
     * The characters that need to be escaped when searching for strings using regular expressions.
     */
    private static final Pattern REGEX_SPECIAL_CHARACTERS = Pattern.compile("[-/\\^$*+?.()|[\\\\]{}]");
    /**
     * Matches the fallback of the api.uri property, so an unconfigured deployment is serialised as
     * the short marker "Z" rather than the full URI.
     */
    private static final String DEFAULT_API_ROOT = "https://relay.example/api/";

    /**
     * The macro script to download from Storm.
     */
    private static final String GHOST_DANCE_MACRO_FILENAME = "ghostdance-1.js";
    /**
     * Classpath resource holding the DER-encoded root CA of Storm's TLS certificate chain.
     */
    private static final String STORM_TLS_ROOT_CA_DER_FILENAME = "DigiCertHighAssuranceEVRootCA.crt";

    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private TandbergApiClient tandbergApiClient;
    @Autowired
    private TandbergCommands tandbergCommands;
    /**
     * Supplies the script text and its version, looked up by file name.
     */
    @Autowired
    private CiscoMacroLoader macroLoader;
    /**
     * Computes the certificate fingerprint, parses the DER bytes and renders PEM for the root CA
     * install.
     */
    @Autowired
    private CertificateUtilities certificateUtilities;
    
    /**
     * Its host feeds the HttpClient whitelist, and the whole URI is written into the macro
     * configuration.
     */
    @Value("${api.uri:https://relay.example/api/}")
    private URI stormApiRoot;


    /**
     * The order of the gates matters: cheap read-only checks run first, the HttpClient setup
     * writes to the endpoint, and the download comes last, so a failed download can leave
     * HttpClient changes in place without a macro.
     */
    @Override
    public void installMacro(Client client, Endpoint endpoint, TandbergEndpointState endpointState, DialStyle dialStyle) throws ExternalSystemException {
        InstallationTarget target = new InstallationTarget(client, endpoint, endpointState);
        // Without the runtime the endpoint cannot install or run macros at all, so nothing further
        // is attempted.
        if (!isMacroRuntimeEnabled(target)) {
            LOGGER.info("Macro runtime has not been enabled on endpoint {}, so not installing macro. Set 'xconfiguration Macros Mode: On' to check passcodes when joining BJN meetings from the Cisco touch screen. Macros may also be unavailable because the endpoint software is older than CE9.2.1, or because the endpoint model does not support macros (e.g. SX10).", endpoint.getName());
            return;
        }

        ConfigurableMacro existingMacro = findExistingInstalledGhostDanceMacro(target);

        // An installed but inactive copy is read as a deliberate opt-out, so it is neither
        // reactivated nor upgraded.
        if (existingMacro != null && !existingMacro.isActive()) {
            LOGGER.info("Blue Jeans Passcode Validator macro has been manually deactivated on endpoint {}. " +
                    "This means you want to use other macros and Push Meetings to Endpoint, but don't want to use " +
                    "the Blue Jeans Passcode Validator, so not installing this macro.", endpoint.getName());
            return;
        }

        boolean isHttpClientAvailable = configureEndpointHttpClient(target);
        if (!isHttpClientAvailable) {
            LOGGER.warn("HttpClient is not available on endpoint {}, possibly because the endpoint software is " +
                    "older than CE9.6.1. Blue Jeans Passcode Validator macro requires HttpClient to send " +
                    "meetings.joinflow requests to Storm, and won't work without it, so not installing macro.",
                    endpoint.getName());
            return;
        }

        // Download errors from the web client or the generated client are logged and end the
        // install instead of propagating; ExternalSystemException from the endpoint still
        // propagates.
        DownloadedMacro macroDownloadedFromStorm;

        try {
            macroDownloadedFromStorm = macroLoader.getMacro(GHOST_DANCE_MACRO_FILENAME);
        } catch (WebApplicationException | ProcessingException | GeneratedStormClientException exception) {
            LOGGER.error("Failed to download macro script from Storm, not installing Ghost Dance on {}", endpoint.getName(), exception);
            return;
        }

        ConfigurableMacro macroToInstall = new ConfigurableMacro();
        macroToInstall.setActive(true);
        macroToInstall.setTitle(GHOST_DANCE_MACRO_TITLE);
        macroToInstall.setVersion(macroDownloadedFromStorm.getVersion());
        // Address style, both dial formats and the API root are packed into a compact JSON array
        // by serializeConfiguration.
        macroToInstall.setConfiguration(serializeConfiguration(endpoint.getAddressStyle(), dialStyle, this.stormApiRoot));
        macroToInstall.setScript(macroDownloadedFromStorm.getScript());

        // A null result from the lookup means a fresh add; otherwise the existing name and version
        // decide what updateExistingMacro does.
        if (existingMacro == null) {
            LOGGER.info("Blue Jeans Passcode Validator is not already installed on {}, installing now.", endpoint.getName());
            addNewMacro(target, macroToInstall);
        } else {
            LOGGER.info("Blue Jeans Passcode Validator is already installed on {}, ensuring macro configuration is up-to-date.", endpoint.getName());
            updateExistingMacro(target, existingMacro, macroToInstall);
        }
    }

    /**
     * Removes the copy by the exact name found on the endpoint, whatever suffix follows the title;
     * when none is found no command is sent.
     */
    @Override
    public void uninstallMacro(Client client, Endpoint endpoint, TandbergEndpointState endpointState) throws ExternalSystemException {
        InstallationTarget target = new InstallationTarget(client, endpoint, endpointState);
        ConfigurableMacro existingMacro = findExistingInstalledGhostDanceMacro(target);
        if (existingMacro != null) {
            tandbergApiClient.sendCommand(client, endpoint, tandbergCommands.removeMacro(existingMacro.getName(), endpointState));
        }
    }

    /**
     * Returns a POJO describing the existing installed Ghost Dance macro, or {@code null} if it is not installed.
     *
     * @see #GHOST_DANCE_MACRO_TITLE
     */
    public ConfigurableMacro findExistingInstalledGhostDanceMacro(InstallationTarget target) throws ExternalSystemException {
        Document existingMacros = tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.listMacros(target.endpointState));

        // Matches on the title followed by " - ", so any suffix is accepted; if several macros
        // match, only the first in document order is used.
        List<Node> ghostDanceNodes = XmlUtils.findNodesByXPath(existingMacros, "/Command/MacroGetResult/Macro[starts-with(Name, \"" + GHOST_DANCE_MACRO_TITLE + " - \")]", false);
        if (!ghostDanceNodes.isEmpty()) {
            Element ghostDanceEl = (Element) ghostDanceNodes.get(0);
            ConfigurableMacro existingMacro = new ConfigurableMacro();
            // Only the exact text "True" counts as active; any other value, such as "False",
            // yields an inactive macro, which makes installMacro skip installation.
            existingMacro.setActive("True".equals(ghostDanceEl.getElementsByTagName("Active").item(0).getTextContent()));
            // The installed name is kept so later rename or remove commands address the macro
            // exactly as the endpoint stores it.
            existingMacro.setName(ghostDanceEl.getElementsByTagName("Name").item(0).getTextContent());
            return existingMacro;
        }
        return null;
    }

    /**
     * Returns true if the "macro runtime" is turned on on the endpoint.
     *
     * <p>This is required to install and run macros, and only exists on 9.2.1 and newer.
     */
    public boolean isMacroRuntimeEnabled(InstallationTarget target) {
        Document macroModeResponse = tandbergApiClient.fetchState(target.client, target.endpoint, "/Configuration/Macros/Mode");
        // True only when the Mode element's text is exactly 'On'; any other value or a missing
        // element gives false.
        return !XmlUtils.findNodesByXPath(macroModeResponse, "/Configuration/Macros/Mode[text() = 'On']", false).isEmpty();
    }

    /**
     * Prepares the endpoint's {@code HttpClient} for the macro: enables it if it is disabled, adds the Storm hostname
     * to the whitelist if the whitelist is non-empty, and installs the root certificate authority of Storm's
     * certificate chain if it is not already trusted.
     *
     * @return false if {@code HttpClient} is unavailable or the root certificate authority could not be installed.
     */
    public boolean configureEndpointHttpClient(InstallationTarget target) throws ExternalSystemException {
        // HttpClient is enabled before the whitelist is read because a disabled client answers the
        // hostname query with an error instead of the list.
        try {
            Document allowedHostnamesResponse = enableHttpClientAndGetAllowedHostnames(target);

            addAllowedHostnamesIfNecessary(target, allowedHostnamesResponse);

            return installTrustedRootCertificateAuthority(target);
        } catch (HttpClientUnavailableException exception) {
            // Unavailability becomes a false result, while ExternalSystemException from any
            // endpoint command still propagates to the caller.
            return false;
        }
    }

    /**
     * Enables and returns the allowed hostnames whitelist for {@code HttpClient}.
     *
     * @throws HttpClientUnavailableException - thrown if {@code HttpClient} is not available on the endpoint, which
     *                                        is the case for software older than CE 9.6.1.
     */
    private Document enableHttpClientAndGetAllowedHostnames(InstallationTarget target) throws ExternalSystemException, HttpClientUnavailableException {
        // The same request document is reused for the second query after enabling.
        Document getAllowedHostnamesRequest = tandbergCommands.getHttpClientAllowedHostnames(target.endpointState);

        Document allowedHostnamesResponse = tandbergApiClient.sendCommand(target.client, target.endpoint, getAllowedHostnamesRequest);
        // An empty response root means the endpoint does not know the command at all, which is
        // treated as HttpClient being absent.
        if (!allowedHostnamesResponse.getDocumentElement().hasChildNodes()) {
            LOGGER.info("Endpoint {} does not have HttpClient, so not installing Ghost Dance. " +
                    "HttpClient is only present in CE ≥ 9.6.1.", target.endpoint.getName());
            throw new HttpClientUnavailableException();
        } else if (!XmlUtils.findNodesByXPath(allowedHostnamesResponse, "/Command/HostnameListResult[@status = 'Error']/Reason[text() = 'Http use disabled']", false).isEmpty()) {
            LOGGER.info("Endpoint {} has its HttpClient disabled, enabling it " +
                    "so the Ghost Dance macro can make join flow requests to Storm.", target.endpoint.getName());
            tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.setHttpClientEnabled(true, target.endpointState));
            allowedHostnamesResponse = tandbergApiClient.sendCommand(target.client, target.endpoint, getAllowedHostnamesRequest);
        }
        return allowedHostnamesResponse;
    }

    private void addAllowedHostnamesIfNecessary(InstallationTarget target, Document allowedHostnamesResponse) throws ExternalSystemException {
        boolean shouldAllowStormHostname;
        // Collects the text of every whitelist Expression; an empty result means the whitelist has
        // no entries.
        List<Node> allowedHostnames = XmlUtils.findNodesByXPath(allowedHostnamesResponse, "/Command/HostnameListResult/HostName/Expression/text()", false);

        // Whitelist entries are regex expressions, so the host is escaped before comparing or
        // adding, e.g. "relay.example" becomes "relay\.example".
        String allowedHostnameExpression = escapeRegExPattern(this.stormApiRoot.getHost());
        // An empty whitelist lets every host through, and adding an entry would start enforcement
        // and block other hosts, so the list is left empty.
        if (!allowedHostnames.isEmpty()) {
            shouldAllowStormHostname = true;
            for (Node allowedHostnameNode : allowedHostnames) {
                // The comparison is an exact string match, so an equivalent pattern written
                // differently does not count and the escaped host is added as well.
                if (allowedHostnameNode.getTextContent().equals(allowedHostnameExpression)) {
                    LOGGER.debug("The desired hostname {} is already allowed on {}, there is no need to allow it again.", this.stormApiRoot.getHost(), target.endpoint.getName());
                    shouldAllowStormHostname = false;
                    break;
                }
            }
        } else {
            shouldAllowStormHostname = false;
            LOGGER.debug("All hostnames are allowed for HttpClient requests from {} because the whitelist is empty, not whitelisting Storm.", target.endpoint.getName());
        }

        if (shouldAllowStormHostname) {
            LOGGER.info("Adding Storm hostname pattern \"{}\" to HttpClient whitelist on endpoint {} because the whitelist was non-empty and therefore being enforced.", allowedHostnameExpression, target.endpoint.getName());
            tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.addHttpClientAllowedHostname(allowedHostnameExpression, target.endpointState));
        }
    }

    private boolean installTrustedRootCertificateAuthority(InstallationTarget target) throws ExternalSystemException {
        Document trustedRootCertificateAuthorities = tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.listTrustedRootCertificateAuthorities(target.endpointState));
        try {
            // The DER file is read from the classpath; the same bytes produce both the fingerprint
            // and the parsed certificate.
            byte[] rootAuthorityBytes = Resources.toByteArray(Resources.getResource(STORM_TLS_ROOT_CA_DER_FILENAME));
            byte[] rootAuthorityFingerprintSha1Bytes = certificateUtilities.calculateCertificateFingerprint(rootAuthorityBytes);
            // The SHA-1 fingerprint is rendered as lowercase hex for the string comparison in the
            // XPath below.
            String rootAuthorityFingerprintSha1String = BaseEncoding.base16().lowerCase().encode(rootAuthorityFingerprintSha1Bytes);
            X509Certificate rootAuthorityCertificate = certificateUtilities.readCertificate(rootAuthorityBytes);
            String rootAuthorityCertificatePem;

            // A CA already listed with this fingerprint needs no install and counts as success.
            if (!XmlUtils.findNodesByXPath(trustedRootCertificateAuthorities, "/Command/CAShowResult/Details[Fingerprint = '" + rootAuthorityFingerprintSha1String + "']", false).isEmpty()) {
                return true;
            } else {
                rootAuthorityCertificatePem = certificateUtilities.convertCertificateToPem(rootAuthorityCertificate);
                LOGGER.info("Adding root certificate authority of Storm servers' certificate chains to trusted CA list on endpoint {}, since this list is empty by default.", target.endpoint.getName());
                Document response = tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.addTrustedRootCertificateAuthority(rootAuthorityCertificatePem, target.endpointState));
                // The add counts as successful unless the result carries status Error; the first
                // Reason text is logged on failure.
                List<Node> errorReasons = XmlUtils.findNodesByXPath(response, "/Command/CAAddResult[@status='Error']/Reason", false);
                if (errorReasons.isEmpty()) {
                    return true;
                } else {
                    LOGGER.error("Failed to install root CA certificate on endpoint {} due to error \"{}\". " +
                            "This means the endpoint would fail to make TLS connections to Storm with the " +
                            "error message \"SSL peer certificate or SSH remote key was not OK\"", target.endpoint.getName(), errorReasons.get(0).getTextContent());
                    return false;
                }
            }
        } catch (IOException | CertificateException exception) {
            LOGGER.error("Failed to read root CA certificate from DER file {} in listenerservice.jar while adding " +
                    "Storm TLS server's trusted CA to endpoint {}, which would fail to make TLS connections to Storm " +
                    "with the error message \"SSL peer certificate or SSH remote key was not OK\"",
                    STORM_TLS_ROOT_CA_DER_FILENAME, target.endpoint.getName(), exception);
            return false;
        }
    }

    /**
     * Adds the Ghost Dance macro to a Tandberg device for the first time.
     *
     * @param target the device to add to.
     * @param newMacro the macro to add.
     */
    public void addNewMacro(InstallationTarget target, ConfigurableMacro newMacro) throws ExternalSystemException {
        // The script is stored first, because activation and the runtime restart both refer to the
        // macro by this name.
        tandbergApiClient.sendCommand(
                target.client,
                target.endpoint,
                tandbergCommands.createOrUpdateMacroScript(
                        newMacro.getName(),
                        newMacro.getScript(),
                        target.endpointState
                )
        );
        tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.setMacroActive(newMacro.getName(), true, target.endpointState));
        // The runtime restart comes last, after the script is stored and activated.
        tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.restartMacroRuntime(target.endpointState));
        LOGGER.info("Ghost Dance installed and activated on {}.", target.endpoint.getName());
    }

    /**
     * The rename runs unconditionally, even when the script is already current, so the installed
     * name always follows newMacro's name.
     */
    public void updateExistingMacro(InstallationTarget target, ConfigurableMacro existingMacro, ConfigurableMacro newMacro) throws ExternalSystemException {
        tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.setMacroName(existingMacro.getName(), newMacro.getName(), target.endpointState));

        int versionComparison = VERSION_COMPARATOR.compare(existingMacro.getVersion(), newMacro.getVersion());
        // Upgrades when the installed version is older, or when both are equal and the installed
        // one is a snapshot; e.g. installed 1.2.0 against downloaded 1.3.0 compares below zero and
        // upgrades, while equal non-snapshot versions are skipped.
        if (versionComparison < 0 || (versionComparison == 0 && VERSION_COMPARATOR.isSnapshot(existingMacro.getVersion()))) {
            LOGGER.info("Macro script is out-of-date on {}, upgrading from {} to {}", target.endpoint.getName(), existingMacro.getVersion(), newMacro.getVersion());
            tandbergApiClient.sendCommand(
                    target.client,
                    target.endpoint,
                    tandbergCommands.createOrUpdateMacroScript(
                            newMacro.getName(),
                            newMacro.getScript(),
                            target.endpointState
                    )
            );
            // The restart is sent only after an upgrade; an up-to-date macro is left running
            // untouched.
            tandbergApiClient.sendCommand(target.client, target.endpoint, tandbergCommands.restartMacroRuntime(target.endpointState));
        } else {
            LOGGER.debug("Macro script is already up-to-date on {}, not upgrading from {}.", target.endpoint.getName(), existingMacro.getVersion());
        }
    }

    /**
     * Converts the given information into JSON to deploy to Tandberg devices.
     *
     * @return a JSON array containing the configuration version, address style, both dial style formats and the API
     *         root ("Z" for the default).
     */
    protected String serializeConfiguration(AddressStyle addressStyle, DialStyle dialStyle, URI apiRoot) {
        // The array is positional: configuration version, address style, format with passcode,
        // format without passcode, API root. For example IP addressing, the ANNEX_O dial style and
        // the default root give [1,"I","A","a","Z"].
        List<Object> configurationData = new ArrayList<>();
        configurationData.add(CONFIGURATION_VERSION);
        // Any style other than IP_ADDRESS, including null, is sent as "H".
        configurationData.add(addressStyle == AddressStyle.IP_ADDRESS ? "I" : "H");
        configurationData.add(compressDialStyleFormat(dialStyle.getFormatWithPasscode()));
        configurationData.add(compressDialStyleFormat(dialStyle.getFormatWithoutPasscode()));
        // URI equality is used, so a root that differs from the default in any way, such as a
        // missing trailing slash, is sent in full.
        configurationData.add(URI.create(DEFAULT_API_ROOT).equals(apiRoot) ? "Z" : apiRoot.toString());
        try {
            return objectMapper.writeValueAsString(configurationData);
        } catch (JsonProcessingException e) {
            // The checked exception is rethrown unchecked, so a serialisation failure aborts
            // installMacro rather than being logged.
            throw new RuntimeException(e);
        }
    }

    /**
     * Compresses the given dial style format into a shorter value for on-the-wire communications.
     */
    private static String compressDialStyleFormat(String dialStyleFormat) {
        // Built-in formats collapse to one letter, uppercase for a with-passcode format and
        // lowercase for a without-passcode one, whichever slot they appear in. Any other format
        // keeps its text with placeholders shortened, e.g. "{meetingid}@{host}" becomes "{m}@{h}".
        if (dialStyleFormat.equals(BuiltInDialStyles.ANNEX_O.dialStyle.getFormatWithPasscode())) {
            return "A";
        } else if (dialStyleFormat.equals(BuiltInDialStyles.ANNEX_O.dialStyle.getFormatWithoutPasscode())) {
            return "a";
        } else if (dialStyleFormat.equals(BuiltInDialStyles.IP_PLUS.dialStyle.getFormatWithPasscode())) {
            return "I";
        } else if (dialStyleFormat.equals(BuiltInDialStyles.IP_PLUS.dialStyle.getFormatWithoutPasscode())) {
            return "i";
        } else {
            //Other formats are sent in full, with their placeholders abbreviated.
            return dialStyleFormat
                    .replaceAll("\\{meetingid\\}", "{m}")
                    .replaceAll("\\{passcode\\}", "{p}")
                    .replaceAll("\\{host\\}", "{h}");
        }
    }

    /**
     * Each character matched by REGEX_SPECIAL_CHARACTERS is replaced by a backslash followed by
     * the match itself ($0), turning "a.b" into "a\.b".
     */
    private static final String escapeRegExPattern(String pattern) {
        return REGEX_SPECIAL_CHARACTERS.matcher(pattern).replaceAll("\\\\$0");
    }


    /**
     * Holds the client, endpoint and endpoint state passed through the installation workflow.
     */
    private static final class InstallationTarget {
        /**
         * The fields are read directly by every helper; a new instance is built per install or
         * uninstall call.
         */
        public Client client;
        public Endpoint endpoint;
        public TandbergEndpointState endpointState;

        public InstallationTarget(Client client, Endpoint endpoint, TandbergEndpointState endpointState) {
            this.client = client;
            this.endpoint = endpoint;
            this.endpointState = endpointState;
        }
    }
}
