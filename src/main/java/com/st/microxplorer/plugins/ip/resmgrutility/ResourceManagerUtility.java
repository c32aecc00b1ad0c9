/*
 * Hosts a resource-manager settings view inside the IP plugin framework and keeps its parameters
 * in step with MCU events. The panel, the manager and the parameters view are each built on the
 * first call to their getter. Building the panel first builds the manager and then the view, and
 * the view wraps that same manager, so all three share one manager instance. Enabling registers
 * this object for two system events and refreshes the manager, and disabling unregisters it.
 * Events become manager parameter updates, and the panel is rebuilt only while it is on screen.
 */
package com.st.microxplorer.plugins.ip.resmgrutility;

import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityConstants;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityManager;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * ResourceManagerUtility UI class
 *
 */
public class ResourceManagerUtility extends IPUIPlugin implements ButtonStateConstants, PropertyChangeListener , GuiChangeEvents {

    /**
     * Logger
     */
    static final Logger resmgrUtilityLog = Logger.getLogger(ResourceManagerUtility.class.getName());

    /**
     * Null until the first getter call. A getter builds a new instance only while its field is
     * null, so a value set through a setter is kept.
     */
    private ResourceManagerUtilityPanel clResmgrUtilityPanel = null;
    private ResourceManagerUtilityManager clResmgrUtilityManager = null;
    private IpParametersView clResmgrUtilityParametersView = null;

    /**
     * GetResmgrUtilityPanel
     * @return ResourceManagerUtilityPanel GUI component
     */
    public ResourceManagerUtilityPanel getResmgrUtilityPanel() {
        if (clResmgrUtilityPanel == null) {
            // The manager is fetched before the view, and the view's getter fetches the same
            // cached manager, so panel and view always share one manager.
            setResmgrUtilityPanel(new ResourceManagerUtilityPanel(this, getResmgrUtilityManager(), getResmgrUtilityParametersView()));
        }

        return(clResmgrUtilityPanel);
    }

    /**
     * SetResmgrUtilityPanel
     * @param resmgrUtilityPanel new ResourceManagerUtilityPanel GUI component
     */
    public void setResmgrUtilityPanel(ResourceManagerUtilityPanel resmgrUtilityPanel) {
        this.clResmgrUtilityPanel = resmgrUtilityPanel;
    }

    /**
     * GetResmgrUtilityManager
     * @return ResourceManagerUtilityManager instance
     */
    public ResourceManagerUtilityManager getResmgrUtilityManager() {
        if (clResmgrUtilityManager == null) {
            // Built from the inherited ip value as it stands on the first call; reassigning ip
            // later does not replace the cached manager.
            setResmgrUtilityManager(new ResourceManagerUtilityManager(ip));
        }

        return(clResmgrUtilityManager);
    }

    /**
     * SetResmgrUtilityManager
     * @param resmgrUtilityManager new ResourceManagerUtilityManager instance
     */
    public void setResmgrUtilityManager(ResourceManagerUtilityManager resmgrUtilityManager) {
        this.clResmgrUtilityManager = resmgrUtilityManager;
    }

    /**
     * GetResmgrUtilityParametersView
     * @return IpParametersView component
     */
    public IpParametersView getResmgrUtilityParametersView() {
        if (clResmgrUtilityParametersView == null) {
            setResmgrUtilityParametersView(new IpParametersView(this.getResmgrUtilityManager()));
        }
        return(clResmgrUtilityParametersView);
    }

    /**
     * SetResmgrUtilityParametersView
     * @param resmgrUtilityParametersView new IpParametersView component
     */
    public void setResmgrUtilityParametersView(IpParametersView resmgrUtilityParametersView){
        this.clResmgrUtilityParametersView = resmgrUtilityParametersView;
    }

    /**
     * GetUI from IPUIPlugin
     * @return ResourceManagerUtilityPanel getResmgrUtilityPanel component
     */
    @Override
    public Component getUI() {
        // The panel is rebuilt on every getUI call, so the component returned reflects the current
        // parameters. The field is returned directly because getResmgrUtilityPanel has just filled
        // it.
        getResmgrUtilityPanel().rebuild();
        return clResmgrUtilityPanel;
    }

    /**
     * OnDisable
     */
    @Override
    public void onDisable() {
        // The event names must match those in onEnable exactly, or this listener stays registered
        // after the plugin is disabled.
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuContextChange", this);
        MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangeMode", this);
        super.onDisable();
    }

    /**
     * OnEnable
     */
    @Override
    public void onEnable() {
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuContextChange", this);
        MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode", this);
        // Parameters are refreshed before the base enable step, so the values are current when the
        // plugin becomes active.
        getResmgrUtilityManager().updateParameters();
        super.onEnable();
    }

    /**
     * PropertyChange
     * @param evt Property change 
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // An old value that is not a String throws ClassCastException here, before any case is
        // chosen.
        String oldValue = (String)evt.getOldValue();

        // A null property name makes this switch throw NullPointerException.
        switch (propertyName) {
            case ("EventMcuContextChange"):
                // Context events whose source is another MCU are ignored. For a matching MCU, the
                // old value is passed to the manager as the context to update.
                if (evt.getSource().equals(getMcu())) {
                    resmgrUtilityLog.debug("context change for " + oldValue);
                    getResmgrUtilityManager().updateParameters(oldValue);
                    // This call creates the panel if it does not exist yet. A panel that is not
                    // showing is left as is, because getUI rebuilds it when it is next requested.
                    if (getResmgrUtilityPanel().isShowing()) {
                        clResmgrUtilityPanel.rebuild();
                    }
                }
                break;
            case ("EventMcuChangeMode"):
                // The old value is a comma-separated list of peripheral names; adjacent commas
                // yield no empty tokens, e.g. "DMA1,,MDMA" gives DMA1 and MDMA. A null value gives
                // no names.
                for (String element:StringUtils.split(StringUtils.defaultString(oldValue), ',')) {
                    // Only DMA-family names trigger an update, one call per name. For example,
                    // "DMA1,ETH,MDMA" updates DMA1, then MDMA, and skips ETH.
                    switch (element) {
                        case (ResourceManagerUtilityConstants.DMA2):
                        case (ResourceManagerUtilityConstants.DMAMUX1):
                        case (ResourceManagerUtilityConstants.DMA1):
                        case (ResourceManagerUtilityConstants.DMA):
                        case (ResourceManagerUtilityConstants.MDMA):
                            resmgrUtilityLog.debug("mode change for " + element);
                            getResmgrUtilityManager().updateParameters(element);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                // Reached only for an event that reaches this listener but has no case here; it is
                // logged as an error and nothing else happens.
                resmgrUtilityLog.error("if this case occurs, please add \"MxSystem.getMxSystem().addPropertyChangeListener("
                                        + propertyName + ", this);\" in ResourceManagerUtility.onEnable()");
                break;
        }
    }

    /**
     * Program entry point for testing ResourceManager Utility
     * @param args standard java main arguments
     */
    public static void main(String[] args) {
        // The debug view is registered under the PLUGIN name before MicroXplorer.main starts the
        // application.
        IpPluginManagement.registerViewForDebug(ResourceManagerUtility.class, ResourceManagerUtilityConstants.PLUGIN);
        MicroXplorer.main(args);
    }
}
