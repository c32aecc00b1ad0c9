package com.st.microxplorer.plugins.ip.resmgrutility.gui;

import java.util.HashMap;
import java.util.Map;

/**
 * ResourceManager Utility constants
 *
 */
public class ResourceManagerUtilityConstants {
    // Definitions
    /**
     * Initial number of channels
     */
    static final int INITIAL_NB_CHANNELS = 1;

    /**
     * IP Name for this plugin
     */
    public static final String PLUGIN = "RESMGR_UTILITY";
    /**
     * Peripheral OPENAMP
     */
    public static final String OPENAMP = "OPENAMP";
    /*
     * Peripheral DMA
     */
    public static final String DMA = "DMA";
    /*
     * Peripheral DMA1
     */
    public static final String DMA1 = "DMA1";
    /*
     * Peripheral DMA2
     */
    public static final String DMA2 = "DMA2";
    /*
     * Peripheral DMAMUX1
     */
    public static final String DMAMUX1 = "DMAMUX1";
    /*
     * Peripheral MDMA
     */
    public static final String MDMA = "MDMA";
    /*
     * Peripheral ETH
     */
    public static final String ETH = "ETH";
    /*
     * Peripheral MDIOS
     */
    public static final String MDIOS = "MDIOS";
    /*
     * Peripheral IPCC
     */
    public static final String IPCC = "IPCC";
    /*
     * Peripheral HSEM
     */
    public static final String HSEM = "HSEM";

    /**
     * Requests start
     */
    protected static final String RESMGR_REQUEST = "RESMGR_REQUEST_";

    /**
     * Possible value for active
     */
    protected static final String ACTIVE_POSSIBLE_VALUE = "0";

    /**
     * Possible value for inactive
     */
    protected static final String INACTIVE_POSSIBLE_VALUE = "1";

    /**
     * Enum of the states of the program
     */
    enum State {
        REMOVE("remove"),
        SELECTION("selection"),
        INITIALISATION("initialization");

        public final String stateString;

        /**
         * Constructor
         * @param value state string
         */
        private State(String value) {
            stateString = value;
        }

        /**
         * Getter for String
         * @return state string
         */
        public String getValue() {
            return stateString;
        }
    }

    enum Core {
        /**
         * The empty string maps to NONE, so findByKey("") returns NONE rather than null.
         */
        NONE(""),
        CORTEXA7S("CortexA7S"),
        CORTEXA7NS("CortexA7NS"),
        CORTEXM4("CortexM4");

        public final String coreString;

        /**
         * Filled in the static block because enum constructors cannot touch static fields; by then
         * every constant exists.
         */
        private static final Map<String, Core> map = new HashMap<>();
        static
        {
            for (Core core : Core.values()) {
                // Core strings must stay unique; a duplicate would replace the earlier entry in
                // the map.
                map.put(core.coreString, core);
            }
        }

        /**
         * Constructor
         * @param value core string
         */
        private Core(String value) {
            coreString = value;
        }

        /**
         * Getter for String
         * @return core string
         */
        public String getValue() {
            return coreString;
        }

        /**
         * Get Core from associated String
         * @param key core string
         * @return core, or null if none matches
         */
        public static Core findByKey(String key) {
            // The lookup is exact and case-sensitive; unknown or null keys return null.
            return map.get(key);
        }
    }

    private ResourceManagerUtilityConstants() {
        // Throwing also blocks instantiation through reflection.
        throw new IllegalStateException("ResourceManagerUtilityConstants class");
    }
}
