/*
 * Checked exception with no message and no cause; only its type carries meaning.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

/**
 * The endpoint has no {@code HttpClient}, as on software older than CE 9.6.1.
 */
public class HttpClientUnavailableException extends Exception {
    public HttpClientUnavailableException() {
        super();
    }
}
