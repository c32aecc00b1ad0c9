/*
 * Stand-in for the host MCU configuration tool (not the real host): the MCU, its contexts and its
 * IPs.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MxMcu {
    private final Map<String, Context> contexts = new LinkedHashMap<>();
    private final List<IP> ips = new ArrayList<>();

    public void addContext(Context context) {
        contexts.put(context.getName(), context);
    }

    /**
     * @return the context of that name, or null
     */
    public Context getContext(String name) {
        return contexts.get(name);
    }

    public void addIP(IP ip) {
        ips.add(ip);
    }

    public List<IP> getListOfIP() {
        return ips;
    }

    /**
     * @param name an instance name, or a name that the DMA service stands for (DMA1, DMA2, DMAMUX1)
     * @return the IP, or null when none has that name
     */
    public IP getIP(String name) {
        for (IP ip : ips) {
            if (ip.getInstanceName().equals(name)) {
                return ip;
            }
        }
        for (IP ip : ips) {
            if (ip instanceof DMAService && ((DMAService) ip).owns(name)) {
                return ip;
            }
        }
        return null;
    }

    /**
     * @return the IPs whose IP name is the one given
     */
    public List<IP> getIPs(String name) {
        return ips.stream().filter(ip -> ip.getName().equals(name)).collect(Collectors.toList());
    }
}
