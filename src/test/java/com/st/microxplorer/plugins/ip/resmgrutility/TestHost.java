package com.st.microxplorer.plugins.ip.resmgrutility;

import com.st.microxplorer.maingui.McuDescription;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MxMcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

/**
 * Starts the plug-in on a described MCU as the stand-in host does, and reads its parameters.
 */
public class TestHost {
    private static final String CONTEXTS = "context CortexA7S CortexA7 SECURE\n"
        + "context CortexA7NS CortexA7 LINUX\n"
        + "context CortexM4 CortexM4 M4\n";

    /** The host has one MCU at a time, so the plug-in started last is disabled before the next starts. */
    private static ResourceManagerUtility lastPlugin;

    private final McuDescription description = new McuDescription(new MxMcu());
    public final ResourceManagerUtility plugin;

    /**
     * @param lines the MCU's IPs, then the plug-in's IP and its parameters; the three contexts are given
     */
    public TestHost(String... lines) {
        IpPluginManagement.registerViewForDebug(ResourceManagerUtility.class, ResourceManagerUtilityConstants.PLUGIN);
        read(CONTEXTS.split("\n"));
        read(lines);
        if (lastPlugin != null) {
            lastPlugin.onDisable();
        }
        plugin = (ResourceManagerUtility) MicroXplorer.startPlugin(description.getMcu());
        lastPlugin = plugin;
    }

    public void read(String... lines) {
        for (String line : lines) {
            description.read(line);
        }
    }

    public void fire(String event, String value) {
        MxSystem.getMxSystem().fireEvent(event, description.getMcu(), value);
    }

    /**
     * @return "VALUE DEFAULT | POSSIBLE[ERROR_CONDITION]..." of the plug-in's parameter
     */
    public String state(String parameter) {
        IP ip = description.getMcu().getIP(ResourceManagerUtilityConstants.PLUGIN);
        RefParameter refParameter = ip.getAllRefParameters().stream()
            .filter(p -> p.getName().equals(parameter)).findFirst().orElseThrow();
        return ip.getParameterValue(parameter) + " " + refParameter.getDefaultValue() + " | "
            + refParameter.getPossibleValuesText();
    }
}
