/*
 * Stand-in for the host MCU configuration tool (not the real host): the DMA service, an IP named
 * DMA that holds the controllers DMA1 and DMA2 and stands for DMAMUX1 too.
 */
package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

public class DMAService extends IP {
    private static final String DMAMUX = "DMAMUX1";

    private final Map<String, IP> controllers = new LinkedHashMap<>();

    public DMAService(String instanceName) {
        super("DMA", instanceName);
        for (String controller : new String[] {"DMA1", "DMA2"}) {
            controllers.put(controller, new IP(controller, controller));
        }
    }

    /**
     * @return the controller of that name, with its own context splits, or null
     */
    public IP getDMAController(String controllerName) {
        return controllers.get(controllerName);
    }

    /**
     * @return whether the name is one of this service's controllers or its DMAMUX
     */
    boolean owns(String name) {
        return controllers.containsKey(name) || DMAMUX.equals(name);
    }
}
