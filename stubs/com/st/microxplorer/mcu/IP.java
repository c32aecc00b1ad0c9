/*
 * Stand-in for the host MCU configuration tool (not the real host): an IP of the MCU, its allowed
 * contexts, its parameters and their current values.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IP {
    private final String name;
    private final String instanceName;
    private final ContextAllowed contextAllowed = new ContextAllowed();
    private final List<RefParameter> refParameters = new ArrayList<>();
    private final Map<String, String> parameterValues = new HashMap<>();

    public IP(String name, String instanceName) {
        this.name = name;
        this.instanceName = instanceName;
    }

    public String getName() {
        return name;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public ContextAllowed getContextAllowed() {
        return contextAllowed;
    }

    public List<RefParameter> getAllRefParameters() {
        return refParameters;
    }

    /**
     * Adds a parameter, replacing one of the same name.
     */
    public void addRefParameter(RefParameter refParameter) {
        refParameters.removeIf(existing -> existing.getName().equals(refParameter.getName()));
        refParameters.add(refParameter);
        parameterValues.remove(refParameter.getName());
    }

    /**
     * Sets the current value of a parameter without telling any listener.
     */
    public void setParameterValueNoFire(String parameterName, String value) {
        parameterValues.put(parameterName, value);
    }

    /**
     * @return the current value of a parameter, "" while none is set
     */
    public String getParameterValue(String parameterName) {
        return parameterValues.getOrDefault(parameterName, "");
    }
}
