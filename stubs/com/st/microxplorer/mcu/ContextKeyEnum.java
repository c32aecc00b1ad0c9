/*
 * Stand-in for the host MCU configuration tool (not the real host): keys of context settings.
 */
package com.st.microxplorer.mcu;

public enum ContextKeyEnum {
    /** The semaphore suffix of the contexts that run Linux. */
    SemaphoreSuffixLINUX("LINUX");

    private final String key;

    ContextKeyEnum(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
