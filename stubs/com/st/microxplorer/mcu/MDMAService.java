/*
 * Stand-in for the host MCU configuration tool (not the real host): the MDMA service, an IP named
 * MDMA whose context splits are kept in its own ContextAllowed.
 */
package com.st.microxplorer.mcu;

public class MDMAService extends IP {
    public MDMAService(String instanceName) {
        super("MDMA", instanceName);
    }
}
