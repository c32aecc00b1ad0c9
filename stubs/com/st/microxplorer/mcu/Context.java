/*
 * Stand-in for the host MCU configuration tool (not the real host): a runtime context of a core.
 */
package com.st.microxplorer.mcu;

public class Context {
    private final String name;
    private final String coreName;
    private final String semaphoreSuffix;

    public Context(String name, String coreName, String semaphoreSuffix) {
        this.name = name;
        this.coreName = coreName;
        this.semaphoreSuffix = semaphoreSuffix;
    }

    public String getName() {
        return name;
    }

    public String getCoreName() {
        return coreName;
    }

    public String getSemaphoreSuffix() {
        return semaphoreSuffix;
    }

    /**
     * @return whether this context is the one that initializes the IP
     */
    public boolean isInitializerContext(IP ip) {
        return ip.getContextAllowed().getInitializerContext() == this;
    }
}
