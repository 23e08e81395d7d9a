/*
 * Checked exception that carries a message and a cause; CiscoMacroLoader throws it when Storm's
 * body cannot be mapped.
 */
package vc.bjn.catalyst.storm.client;

/**
 * Storm answered something that could not be read.
 */
public class GeneratedStormClientException extends Exception {
    public GeneratedStormClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
