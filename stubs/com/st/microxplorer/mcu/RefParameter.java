/*
 * Stand-in for the host MCU configuration tool (not the real host): a parameter of an IP, with its
 * default value and its possible values.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RefParameter {
    private final String name;
    private String defaultValue = "";
    private final List<ParamValue> possibleValues = new ArrayList<>();

    public RefParameter(String name, List<String> values) {
        this.name = name;
        for (String value : values) {
            possibleValues.add(new ParamValue(value));
        }
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<ParamValue> getPossibleValues() {
        return possibleValues;
    }

    /**
     * @return the possible values, each followed by its error condition in brackets when it has one
     */
    public String getPossibleValuesText() {
        return possibleValues.stream().map(ParamValue::toString).collect(Collectors.joining(" "));
    }

    /**
     * A possible value and the condition under which choosing it is an error.
     */
    public static class ParamValue {
        private final String value;
        private String errorCondition = "";
        private String errorDiagnostic = "";

        public ParamValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getErrorCondition() {
            return errorCondition;
        }

        public String getErrorDiagnostic() {
            return errorDiagnostic;
        }

        /**
         * Replaces the error condition of this value and its diagnostic.
         */
        public void addErrorCondition(String errorCondition, String errorDiagnostic) {
            this.errorCondition = errorCondition;
            this.errorDiagnostic = errorDiagnostic;
        }

        @Override
        public String toString() {
            return errorCondition.isEmpty() ? value : value + "[" + errorCondition + "]";
        }
    }
}
