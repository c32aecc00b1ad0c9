/*
 * Stand-in for the host MCU configuration tool (not the real host): reads the plain text MCU
 * description, one item a line, into an MxMcu:
 *   context NAME CORE_NAME SEMAPHORE_SUFFIX
 *   ip IP_NAME INSTANCE CONTEXT...          a trailing * marks the context that initializes it
 *   split OWNER CONTEXT... [/ CONTEXT...]   the context splits of a DMA controller or of MDMA
 *   param NAME VALUE...                     a parameter of the last ip line, with its possible values
 * An ip or split line for an item that exists already changes that item.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed.ContextSplit;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.MxMcu;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class McuDescription {
    private final MxMcu mcu;
    private IP lastIp;

    public McuDescription(MxMcu mcu) {
        this.mcu = mcu;
    }

    public MxMcu getMcu() {
        return mcu;
    }

    /**
     * Applies one line of the description; blank lines and # comments are passed over.
     * @throws IllegalArgumentException when the line cannot be read; the MCU is left as it was
     */
    public void read(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        switch (words[0]) {
            case "context":
                need(words.length == 4, "context NAME CORE_NAME SEMAPHORE_SUFFIX");
                mcu.addContext(new Context(words[1], words[2], words[3]));
                break;
            case "ip":
                need(words.length >= 3, "ip IP_NAME INSTANCE CONTEXT...");
                readIp(words[1], words[2], contexts(Arrays.asList(words).subList(3, words.length)));
                break;
            case "split":
                need(words.length >= 2, "split OWNER CONTEXT... [/ CONTEXT...]");
                readSplits(words[1], Arrays.asList(words).subList(2, words.length));
                break;
            case "param":
                need(words.length >= 2, "param NAME VALUE...");
                need(lastIp != null, "param before any ip line");
                lastIp.addRefParameter(new RefParameter(words[1], Arrays.asList(words).subList(2, words.length)));
                break;
            default:
                throw new IllegalArgumentException("unknown item " + words[0]);
        }
    }

    private void readIp(String ipName, String instanceName, ContextSplit contexts) {
        IP ip = mcu.getIP(instanceName);
        if (ip == null) {
            switch (ipName) {
                case "DMA":
                    ip = new DMAService(instanceName);
                    break;
                case "MDMA":
                    ip = new MDMAService(instanceName);
                    break;
                default:
                    ip = new IP(ipName, instanceName);
                    break;
            }
            mcu.addIP(ip);
        }
        ip.getContextAllowed().setContexts(contexts.getContexts(), contexts.getInitializerContext());
        lastIp = ip;
    }

    private void readSplits(String owner, List<String> words) {
        IP ip = mcu.getIP(owner);
        if (ip instanceof DMAService) {
            ip = ((DMAService) ip).getDMAController(owner);
        }
        need(ip != null, "no DMA controller or MDMA named " + owner);
        List<ContextSplit> splits = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= words.size(); i++) {
            if (i == words.size() || words.get(i).equals("/")) {
                splits.add(contexts(words.subList(start, i)));
                start = i + 1;
            }
        }
        ip.getContextAllowed().setSplits(splits);
    }

    /**
     * @return the named contexts, with the one marked * as initializer
     */
    private ContextSplit contexts(List<String> words) {
        List<Context> contexts = new ArrayList<>();
        Context initializer = null;
        for (String word : words) {
            String name = word.endsWith("*") ? word.substring(0, word.length() - 1) : word;
            Context context = mcu.getContext(name);
            need(context != null, "unknown context " + name);
            contexts.add(context);
            if (word.endsWith("*")) {
                initializer = context;
            }
        }
        return new ContextSplit(contexts, initializer);
    }

    private static void need(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
