package com.st.microxplorer.plugins.ip.resmgrutility.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/***
 * This class is the main panel for the resource manager utility plugin.
 * it is the main container for the plugin gui
 */
public class ResourceManagerUtilityPanel extends MainPanel implements  PropertyChangeListener {
  private static final long serialVersionUID = 5258802578894371921L;

  final static Logger resMgrUtilityPanelLog = Logger.getLogger(ResourceManagerUtilityPanel.class.getName());

  /**
   * create the ResourceManagerUtilityPanel with the specified resource manager utility plugin,
   * resource manager utility parameter manager and parameters view
   * @param resMgrUtilityPlugin
   * @param resMgrUtilityManager
   * @param resMgrUtilityParamView
   */
  public ResourceManagerUtilityPanel(IPUIPlugin resMgrUtilityPlugin, ResourceManagerUtilityManager resMgrUtilityManager, IpParametersView resMgrUtilityParamView) {
	  // All three objects go to MainPanel; this class keeps no state of its own.
	  super(resMgrUtilityPlugin, resMgrUtilityManager, resMgrUtilityParamView);
  }

  /**
   * this function asks all the ip parameters views of the panel to reload their gui
   * reading the ip parameters
   */
  public void rebuild(){
    // Each existing view in ipParametersTabs reloads its gui in place from the current ip
    // parameter values. The views are not recreated.
    for (IpParametersView paramView : ipParametersTabs){
      paramView.rebuild();
    }
  }
}
