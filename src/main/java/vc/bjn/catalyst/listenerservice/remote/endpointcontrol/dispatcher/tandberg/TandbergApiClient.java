/*
 * Wraps the two HTTP calls made to an endpoint's XML API. Commands are POSTed as XML documents to
 * putxml, and state is read with GET from getxml. Both calls resolve the path against the
 * endpoint's address, go through the caller's JAX-RS Client, and unmarshal the answer as a DOM
 * Document. The caller owns the Client and closes it.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Component;
import org.w3c.dom.Document;

import vc.bjn.catalyst.common.exceptions.ListenerServiceException.ExternalSystemException;
import vc.bjn.catalyst.data.entity.Endpoint;

/**
 * Talks to the XML API of Tandberg and Cisco endpoints.
 */
@Component
public class TandbergApiClient {

    /**
     * Posts a command document to the endpoint's {@code /putxml}.
     *
     * @return the endpoint's response
     */
    public Document sendCommand(Client client, Endpoint endpoint, Document command) throws ExternalSystemException {
        try {
            return client.target(endpoint.getAddress()).path("putxml")
                    .request(MediaType.TEXT_XML_TYPE)
                    .post(Entity.entity(command, MediaType.TEXT_XML_TYPE), Document.class);
        } catch (WebApplicationException | ProcessingException exception) {
            // HTTP error statuses and connection or read failures alike become a checked
            // ExternalSystemException that names the endpoint.
            throw new ExternalSystemException("Failed to send command to endpoint " + endpoint.getName(), exception);
        }
    }

    /**
     * Reads the state at the given path from the endpoint's {@code /getxml}.
     *
     * @return the endpoint's response
     */
    public Document fetchState(Client client, Endpoint endpoint, String path) {
        // Unlike sendCommand, this method wraps no failures, so the unchecked JAX-RS exceptions
        // reach the caller. The path goes in the location query parameter.
        return client.target(endpoint.getAddress()).path("getxml").queryParam("location", path)
                .request(MediaType.TEXT_XML_TYPE)
                .get(Document.class);
    }
}
