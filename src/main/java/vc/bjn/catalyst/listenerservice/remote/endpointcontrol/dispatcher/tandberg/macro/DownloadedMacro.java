/*
 * Jackson target for Storm's macro JSON, which has the fields version and script. The no-argument
 * constructor and the setters let ObjectMapper fill it.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

/**
 * A macro script and its version, as downloaded from Storm.
 */
public class DownloadedMacro {
    private String version;
    private String script;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
