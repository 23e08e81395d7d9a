/*
 * Fetches a macro by filename from the Storm API root set by the api.uri property. It reads the
 * answer as a String, then maps it into a DownloadedMacro with the shared ObjectMapper. One JAX-RS
 * Client is created per loader and reused for every download.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import vc.bjn.catalyst.storm.client.GeneratedStormClientException;

/**
 * Downloads macro scripts from Storm.
 */
@Component
public class CiscoMacroLoader {
    /**
     * Created when the loader is constructed and never closed by this class. It is separate from
     * the Client that callers pass to the installer.
     */
    private final Client client = ClientBuilder.newClient();

    @Autowired
    private ObjectMapper objectMapper;

    @Value("${api.uri:https://relay.example/api/}")
    private URI stormApiRoot;

    /**
     * Downloads the macro with the given filename from Storm's API.
     *
     * @throws GeneratedStormClientException if Storm's answer is not a macro
     * @throws javax.ws.rs.WebApplicationException if Storm answers with an error status
     * @throws javax.ws.rs.ProcessingException if Storm cannot be reached
     */
    public DownloadedMacro getMacro(String filename) throws GeneratedStormClientException {
        // Reading the body as a String first keeps JSON errors apart from HTTP errors. HTTP errors
        // propagate unwrapped as JAX-RS exceptions.
        String body = client.target(stormApiRoot).path(filename).request(MediaType.APPLICATION_JSON_TYPE).get(String.class);
        try {
            return objectMapper.readValue(body, DownloadedMacro.class);
        } catch (JsonProcessingException exception) {
            // Malformed JSON, or JSON whose fields do not fit DownloadedMacro, becomes
            // GeneratedStormClientException; the test reaches this path by sending the plain text
            // not a macro.
            throw new GeneratedStormClientException("Storm answered " + filename + " with something that is not a macro", exception);
        }
    }
}
