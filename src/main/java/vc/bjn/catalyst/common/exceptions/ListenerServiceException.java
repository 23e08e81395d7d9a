/*
 * A checked exception that always carries a message and a cause. The nested subtype lets callers
 * catch failures of outside systems on their own, while it is still a ListenerServiceException.
 */
package vc.bjn.catalyst.common.exceptions;

/**
 * A failure in the Listener Service.
 */
public class ListenerServiceException extends Exception {
    public ListenerServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A failure of a system outside the Listener Service, such as an endpoint.
     */
    public static class ExternalSystemException extends ListenerServiceException {
        public ExternalSystemException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
