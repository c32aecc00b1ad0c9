/*
 * Stand-in for the host MCU configuration tool (not the real host): the contexts that an IP is
 * allowed in, the one among them that initializes it, and the context splits of a DMA controller
 * or of MDMA.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class ContextAllowed {
    private List<Context> contexts = new ArrayList<>();
    private Context initializerContext;
    private List<ContextSplit> splits = new ArrayList<>();

    public List<Context> getContextsContainingIP() {
        return contexts;
    }

    public Context getInitializerContext() {
        return initializerContext;
    }

    public void setContexts(List<Context> contexts, Context initializerContext) {
        this.contexts = contexts;
        this.initializerContext = initializerContext;
    }

    public List<ContextSplit> getSplits() {
        return splits;
    }

    public void setSplits(List<ContextSplit> splits) {
        this.splits = splits;
    }

    /**
     * A group of contexts sharing one peripheral, one of which (or none) initializes it.
     */
    public static class ContextSplit {
        private final List<Context> contexts;
        private final Context initializerContext;

        public ContextSplit(List<Context> contexts, Context initializerContext) {
            this.contexts = contexts;
            this.initializerContext = initializerContext;
        }

        public List<Context> getContexts() {
            return contexts;
        }

        public Context getInitializerContext() {
            return initializerContext;
        }
    }
}
