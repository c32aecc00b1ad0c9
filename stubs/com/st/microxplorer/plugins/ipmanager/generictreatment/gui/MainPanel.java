/*
 * Stand-in for the host MCU configuration tool (not the real host): the main panel of a plug-in,
 * showing its parameter views.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class MainPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The parameter views that the panel shows. */
    protected List<IpParametersView> ipParametersTabs = new ArrayList<>();

    public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView paramView) {
        super(new BorderLayout());
        ipParametersTabs.add(paramView);
        add(paramView, BorderLayout.CENTER);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // the stand-in host sends no event to the panel
    }
}
