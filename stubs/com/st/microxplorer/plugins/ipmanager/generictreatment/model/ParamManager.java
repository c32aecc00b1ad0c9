/*
 * Stand-in for the host MCU configuration tool (not the real host): the base of a manager of one
 * IP's parameters.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;

public class ParamManager {
    protected IP ip;

    public ParamManager(IP ip) {
        this.ip = ip;
    }

    public IP getIp() {
        return ip;
    }
}
