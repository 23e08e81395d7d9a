/*
 * Holds a macro's active flag, script and name, and keeps the name in step with three parts.
 * setName splits a given name into title, version and configuration. getName rebuilds the name
 * from the parts only when no exact name has been set.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg.macro;

/**
 * A macro on an endpoint. Its configuration travels in its name, which is
 * {@code title - version - configuration}.
 */
public class ConfigurableMacro {
    private static final String NAME_SEPARATOR = " - ";

    private boolean active;
    private String name;
    private String title;
    private String version;
    private String configuration;
    private String script;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * @return the name set by {@link #setName}, else {@code title - version - configuration}
     */
    public String getName() {
        // Once setName has been called, later calls to setTitle, setVersion or setConfiguration do
        // not change what this returns, because the stored name wins.
        return name != null ? name : title + NAME_SEPARATOR + version + NAME_SEPARATOR + configuration;
    }

    /**
     * Keeps the exact name and reads the title, version and configuration out of it.
     */
    public void setName(String name) {
        this.name = name;
        // The limit of 3 keeps any further separators inside the configuration: A - 1.0 - x - y
        // gives title A, version 1.0 and configuration x - y. A name without the separator leaves
        // version and configuration null, and a null name throws NullPointerException.
        String[] parts = name.split(NAME_SEPARATOR, 3);
        title = parts[0];
        version = parts.length > 1 ? parts[1] : null;
        configuration = parts.length > 2 ? parts[2] : null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
