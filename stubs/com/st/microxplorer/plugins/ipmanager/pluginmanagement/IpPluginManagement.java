/*
 * Stand-in for the host MCU configuration tool (not the real host): which plug-in class the host
 * starts for an IP name.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import java.util.HashMap;
import java.util.Map;

public class IpPluginManagement {
    private static final Map<String, Class<? extends IPUIPlugin>> views = new HashMap<>();

    private IpPluginManagement() {
    }

    public static void registerViewForDebug(Class<? extends IPUIPlugin> pluginClass, String ipName) {
        views.put(ipName, pluginClass);
    }

    /**
     * @return the plug-in class registered for the IP name, or null
     */
    public static Class<? extends IPUIPlugin> getView(String ipName) {
        return views.get(ipName);
    }
}
