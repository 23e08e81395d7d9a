package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

import javax.ws.rs.client.Client;

import vc.bjn.catalyst.common.exceptions.ListenerServiceException.ExternalSystemException;
import vc.bjn.catalyst.data.entity.DialStyle;
import vc.bjn.catalyst.data.entity.Endpoint;
import vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.TandbergEndpointState;

/**
 * Installs macros onto Cisco endpoints and removes them.
 */
public interface CiscoMacroInstaller {
    /**
     * Installs the macro on the endpoint, or upgrades the one already installed.
     *
     * @param client the client used to reach the endpoint
     * @param endpoint the endpoint to install on
     * @param endpointState what is known of the endpoint
     * @param dialStyle the dial style the macro checks passcodes with
     */
    void installMacro(Client client, Endpoint endpoint, TandbergEndpointState endpointState, DialStyle dialStyle) throws ExternalSystemException;

    /**
     * Removes the installed macro from the endpoint, if there is one.
     *
     * @param client the client used to reach the endpoint
     * @param endpoint the endpoint to remove from
     * @param endpointState what is known of the endpoint
     */
    void uninstallMacro(Client client, Endpoint endpoint, TandbergEndpointState endpointState) throws ExternalSystemException;
}
