package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg;

/**
 * What the dispatcher knows of one Tandberg endpoint between calls. Nothing reads it yet, so it
 * holds nothing.
 */
public class TandbergEndpointState {
}
