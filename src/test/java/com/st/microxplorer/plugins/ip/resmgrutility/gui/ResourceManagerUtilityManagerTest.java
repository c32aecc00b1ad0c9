/*
 * Checks, one rule per test, how the plug-in turns contexts and initializers into RESMGR_REQUEST_
 * values, defaults and error marks. Each test builds a TestHost from only the lines its rule
 * needs, may edit and fire, and then compares TestHost.state strings of the form VALUE DEFAULT |
 * POSSIBLE[ERROR_CONDITION].
 */
package com.st.microxplorer.plugins.ip.resmgrutility.gui;

import static org.junit.Assert.assertEquals;

import com.st.microxplorer.mcu.MxMcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.resmgrutility.TestHost;

import org.junit.Test;

/**
 * The rules by which the manager turns the MCU's contexts into RESMGR_REQUEST_ parameters.
 */
public class ResourceManagerUtilityManagerTest {

    @Test
    public void dmaControllersFollowTheirSplitsAndDmamuxTheDmaContexts() {
        // DMA1 has one split marked CortexA7NS, DMA2 has two splits with CortexM4 marked in the
        // second, and the DMA ip marks CortexM4. The three requests come out as CortexA7NS,
        // CortexM4 and CortexM4.
        TestHost host = new TestHost(
            "ip DMA DMA CortexA7S CortexM4*",
            "split DMA1 CortexA7NS* CortexM4",
            "split DMA2 CortexA7NS / CortexM4*",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_DMA1 DMA1_CortexA7NS DMA1_CortexM4",
            "param RESMGR_REQUEST_DMA2 DMA2_CortexA7NS DMA2_CortexM4",
            "param RESMGR_REQUEST_DMAMUX1 DMAMUX1_CortexA7S DMAMUX1_CortexA7NS DMAMUX1_CortexM4");
        assertEquals("DMA1_CortexA7NS DMA1_CortexA7NS | DMA1_CortexA7NS[0] DMA1_CortexM4[0]", host.state("RESMGR_REQUEST_DMA1"));
        assertEquals("DMA2_CortexM4 DMA2_CortexM4 | DMA2_CortexA7NS[0] DMA2_CortexM4[0]", host.state("RESMGR_REQUEST_DMA2"));
        // DMAMUX1_CortexA7NS is unmarked because the DMA ip lists only CortexA7S and CortexM4.
        assertEquals("DMAMUX1_CortexM4 DMAMUX1_CortexM4 | DMAMUX1_CortexA7S[0] DMAMUX1_CortexA7NS DMAMUX1_CortexM4[0]",
            host.state("RESMGR_REQUEST_DMAMUX1"));
    }

    @Test
    public void mdmaIsInitializedByTheLinuxContext() {
        // Although both the ip line and the split line mark CortexM4, the request takes
        // CortexA7NS, the context that TestHost gives the LINUX semaphore suffix.
        TestHost host = new TestHost(
            "ip MDMA MDMA CortexA7NS CortexM4*",
            "split MDMA CortexA7NS CortexM4*",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_MDMA MDMA_CortexA7NS MDMA_CortexM4");
        assertEquals("MDMA_CortexA7NS MDMA_CortexA7NS | MDMA_CortexA7NS[0] MDMA_CortexM4[0]", host.state("RESMGR_REQUEST_MDMA"));
    }

    @Test
    public void ipccAndHsemGiveCortexM4Priority() {
        // Both IPs mark CortexA7NS as initializer, yet both requests take CortexM4.
        TestHost host = new TestHost(
            "ip IPCC IPCC CortexA7NS* CortexM4",
            "ip HSEM HSEM CortexA7NS* CortexM4",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_IPCC IPCC_CortexA7NS IPCC_CortexM4",
            "param RESMGR_REQUEST_HSEM HSEM_CortexA7NS HSEM_CortexM4");
        assertEquals("IPCC_CortexM4 IPCC_CortexM4 | IPCC_CortexA7NS[0] IPCC_CortexM4[0]", host.state("RESMGR_REQUEST_IPCC"));
        assertEquals("HSEM_CortexM4 HSEM_CortexM4 | HSEM_CortexA7NS[0] HSEM_CortexM4[0]", host.state("RESMGR_REQUEST_HSEM"));
    }

    @Test
    public void aRequestNameWithUnderscoresMatchesThroughOneOfItsParts() {
        // SPI1_I2S1 matches the SPI1 instance through its first part, and SPI_EXTRA matches
        // through SPI, the IP name. I2S1 matches no IP.
        TestHost host = new TestHost(
            "ip SPI SPI1 CortexA7NS CortexM4*",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_SPI1_I2S1 SPI1_CortexA7NS SPI1_CortexM4 I2S1_CortexM4",
            "param RESMGR_REQUEST_I2S1 I2S1_CortexM4",
            "param RESMGR_REQUEST_SPI_EXTRA SPI_EXTRA_CortexA7NS SPI_EXTRA_CortexM4");
        assertEquals("SPI1_CortexM4 SPI1_CortexM4 | SPI1_CortexA7NS[0] SPI1_CortexM4[0] I2S1_CortexM4",
            host.state("RESMGR_REQUEST_SPI1_I2S1"));
        // With no match, the value and the default both stay empty, which gives the two spaces
        // before the bar.
        assertEquals("  | I2S1_CortexM4", host.state("RESMGR_REQUEST_I2S1"));
        assertEquals("SPI_EXTRA_CortexM4 SPI_EXTRA_CortexM4 | SPI_EXTRA_CortexA7NS[0] SPI_EXTRA_CortexM4[0]",
            host.state("RESMGR_REQUEST_SPI_EXTRA"));
    }

    @Test
    public void aRemovedInitializerClearsTheValueButKeepsTheDefault() {
        TestHost host = new TestHost(
            "ip USART USART2 CortexA7NS* CortexM4",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_USART2 USART2_CortexA7NS USART2_CortexM4");
        // This ip line changes the existing USART2 and drops its marked initializer.
        host.read("ip USART USART2 CortexM4");
        host.fire("EventMcuContextChange", "USART2");
        // The value is cleared to empty, the default keeps CortexA7NS, and CortexA7NS is marked
        // [1].
        assertEquals(" USART2_CortexA7NS | USART2_CortexA7NS[1] USART2_CortexM4[0]", host.state("RESMGR_REQUEST_USART2"));
    }

    @Test
    public void aContextChangeOfAnotherMcuIsIgnored() {
        TestHost host = new TestHost(
            "ip USART USART2 CortexA7NS* CortexM4",
            "ip RESMGR_UTILITY RESMGR_UTILITY",
            "param RESMGR_REQUEST_USART2 USART2_CortexA7NS USART2_CortexM4");
        host.read("ip USART USART2 CortexM4*");
        // The event's source is a new MxMcu rather than the host's, so the request keeps
        // CortexA7NS.
        MxSystem.getMxSystem().fireEvent("EventMcuContextChange", new MxMcu(), "USART2");
        assertEquals("USART2_CortexA7NS USART2_CortexA7NS | USART2_CortexA7NS[0] USART2_CortexM4[0]",
            host.state("RESMGR_REQUEST_USART2"));
    }
}
