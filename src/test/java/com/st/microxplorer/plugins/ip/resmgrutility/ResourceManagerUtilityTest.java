/*
 * Drives the resource-manager plug-in through TestHost and through the host's main loop, and
 * checks its RESMGR_REQUEST_ parameters after enable, context change, mode change and disable, and
 * in its UI table. TestHost.state reads VALUE DEFAULT | POSSIBLE[ERROR_CONDITION], so one string
 * covers the value, the default and the error marks. Editing the description fires nothing, so
 * each edit meant to move a request is followed by a fired event.
 */
package com.st.microxplorer.plugins.ip.resmgrutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * What the plug-in does, from its start to its disable, run on the stand-in host.
 */
public class ResourceManagerUtilityTest {
    /**
     * ETH sits only in CortexA7NS, and MDIOS has a request but no ip line. Every param line
     * attaches to RESMGR_UTILITY because a param belongs to the last ip line read.
     */
    private static final String[] MCU = {
        "ip USART USART2 CortexA7NS* CortexM4",
        "ip ETH ETH CortexA7NS*",
        "ip DMA DMA CortexA7NS* CortexM4",
        "split DMA1 CortexA7NS* CortexM4",
        "ip MDMA MDMA CortexA7NS CortexM4",
        "ip RESMGR_UTILITY RESMGR_UTILITY",
        "param RESMGR_REQUEST_USART2 USART2_CortexA7NS USART2_CortexM4",
        "param RESMGR_REQUEST_ETH ETH_CortexA7NS ETH_CortexM4",
        "param RESMGR_REQUEST_MDIOS MDIOS_CortexA7NS MDIOS_CortexM4",
        "param RESMGR_REQUEST_DMA1 DMA1_CortexA7NS DMA1_CortexM4",
    };

    @Test
    public void startRunsTheExampleAndTakesCommands() {
        // main reads standard input to its end and prints to standard output, so both streams are
        // swapped here and restored in the finally block.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // forget the registration of earlier tests: main must register the plug-in itself
        IpPluginManagement.registerViewForDebug(null, ResourceManagerUtilityConstants.PLUGIN);
        try {
            System.setIn(new ByteArrayInputStream(
                "ip ETH ETH CortexM4*\nfire EventMcuContextChange ETH\nnonsense\ndisable\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            ResourceManagerUtility.main(new String[] {"stubs/example.mcu"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // Splitting on the header leaves element 0 for anything printed before the first listing.
        // The start listing plus one listing for each of the four commands fill the other five
        // elements.
        String[] listings = printed.toString(StandardCharsets.UTF_8).split("== RESMGR_UTILITY\n");
        assertEquals(6, listings.length);
        assertTrue(listings[1].contains("RESMGR_REQUEST_ETH value=ETH_CortexA7NS default=ETH_CortexA7NS"));
        // The ip edit alone fires nothing, so the second listing still shows the CortexA7NS
        // request.
        assertTrue(listings[2].contains("RESMGR_REQUEST_ETH value=ETH_CortexA7NS default=ETH_CortexA7NS"));
        // After the event the request follows CortexM4, and CortexA7NS now gets [1]. CortexA7S,
        // which never held ETH, stays unmarked.
        assertTrue(listings[3].contains("RESMGR_REQUEST_ETH value=ETH_CortexM4 default=ETH_CortexM4 "
            + "possible: ETH_CortexA7S ETH_CortexA7NS[1] ETH_CortexM4[0]"));
        // execute reports a failed command before printing its listing, so the skip message closes
        // the third listing rather than the fourth.
        assertTrue(listings[3].endsWith("skipped 'nonsense': java.lang.IllegalArgumentException: unknown item nonsense\n"));
    }

    @Test
    public void enableFillsTheRequests() {
        TestHost host = new TestHost(MCU);
        // At enable the value and the default are the initializer's entry, and each context listed
        // for the IP marks its entry [0].
        assertEquals("USART2_CortexA7NS USART2_CortexA7NS | USART2_CortexA7NS[0] USART2_CortexM4[0]",
            host.state("RESMGR_REQUEST_USART2"));
        // DMA1 takes CortexA7NS from its split line.
        assertEquals("DMA1_CortexA7NS DMA1_CortexA7NS | DMA1_CortexA7NS[0] DMA1_CortexM4[0]", host.state("RESMGR_REQUEST_DMA1"));
    }

    @Test
    public void contextChangeMovesTheInitializerOfEthAndMdios() {
        TestHost host = new TestHost(MCU);
        host.read("ip ETH ETH CortexM4*");
        // MDIOS has no ip line, yet its request moves with ETH.
        host.fire("EventMcuContextChange", "ETH");
        assertEquals("ETH_CortexM4 ETH_CortexM4 | ETH_CortexA7NS[1] ETH_CortexM4[0]", host.state("RESMGR_REQUEST_ETH"));
        assertEquals("MDIOS_CortexM4 MDIOS_CortexM4 | MDIOS_CortexA7NS[1] MDIOS_CortexM4[0]", host.state("RESMGR_REQUEST_MDIOS"));
    }

    @Test
    public void modeChangeRefreshesDmaNamesOnly() {
        TestHost host = new TestHost(MCU);
        host.read("ip USART USART2 CortexM4*", "split DMA1 CortexM4*");
        // Naming USART2, or sending null, refreshes nothing: both requests keep CortexA7NS
        // although the edits moved their initializers to CortexM4.
        host.fire("EventMcuChangeMode", "USART2,SPI1");
        host.fire("EventMcuChangeMode", null);
        assertEquals("USART2_CortexA7NS USART2_CortexA7NS | USART2_CortexA7NS[0] USART2_CortexM4[0]",
            host.state("RESMGR_REQUEST_USART2"));
        assertEquals("DMA1_CortexA7NS DMA1_CortexA7NS | DMA1_CortexA7NS[0] DMA1_CortexM4[0]", host.state("RESMGR_REQUEST_DMA1"));
        // A list naming DMA1, even with an empty entry in it, refreshes only the DMA1 request.
        host.fire("EventMcuChangeMode", "DMA1,,MDMA");
        assertEquals("DMA1_CortexM4 DMA1_CortexM4 | DMA1_CortexA7NS[1] DMA1_CortexM4[0]", host.state("RESMGR_REQUEST_DMA1"));
    }

    @Test
    public void disableStopsBothEvents() {
        TestHost host = new TestHost(MCU);
        host.plugin.onDisable();
        host.read("ip ETH ETH CortexM4*", "split DMA1 CortexM4*");
        host.fire("EventMcuContextChange", "ETH");
        host.fire("EventMcuChangeMode", "DMA1");
        // ETH_CortexM4 stays unmarked because at enable ETH sat only in CortexA7NS.
        assertEquals("ETH_CortexA7NS ETH_CortexA7NS | ETH_CortexA7NS[0] ETH_CortexM4", host.state("RESMGR_REQUEST_ETH"));
        assertEquals("DMA1_CortexA7NS DMA1_CortexA7NS | DMA1_CortexA7NS[0] DMA1_CortexM4[0]", host.state("RESMGR_REQUEST_DMA1"));
    }

    @Test
    public void uiShowsTheCurrentValues() {
        TestHost host = new TestHost(MCU);
        JTable table = table(host);
        // Row 1 is the ETH request, second in parameter order; column 1 holds its value.
        assertEquals("ETH_CortexA7NS", table.getValueAt(1, 1));
        host.read("ip ETH ETH CortexM4*");
        host.fire("EventMcuContextChange", "ETH");
        table = table(host);
        assertEquals("RESMGR_REQUEST_ETH", table.getValueAt(1, 0));
        assertEquals("ETH_CortexM4", table.getValueAt(1, 1));
        // Column 3 holds the possible-values text with its error marks.
        assertEquals("ETH_CortexA7NS[1] ETH_CortexM4[0]", table.getValueAt(1, 3));
    }

    private static JTable table(TestHost host) {
        // getUI() gives the plug-in's panel, holding its parameter view, whose scroll pane holds the table
        Container view = (Container) ((Container) host.plugin.getUI()).getComponent(0);
        JScrollPane scrollPane = (JScrollPane) view.getComponent(0);
        return (JTable) scrollPane.getViewport().getView();
    }
}
