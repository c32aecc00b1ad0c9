/*
 * Stand-in for the host MCU configuration tool (not the real host): the base of a plug-in that
 * the host hands one IP of one MCU.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MxMcu;

import java.awt.Component;

public abstract class IPUIPlugin {
    /** The plug-in's own IP. */
    protected IP ip;
    private MxMcu mcu;

    /**
     * Called by the host before it enables the plug-in.
     */
    public void attach(IP ip, MxMcu mcu) {
        this.ip = ip;
        this.mcu = mcu;
    }

    public IP getIp() {
        return ip;
    }

    public MxMcu getMcu() {
        return mcu;
    }

    public abstract Component getUI();

    public void onEnable() {
        // the host's own bookkeeping of enabled plug-ins is not part of the stand-in
    }

    public void onDisable() {
        // the host's own bookkeeping of enabled plug-ins is not part of the stand-in
    }
}
