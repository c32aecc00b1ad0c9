/*
 * Stand-in for the host MCU configuration tool (not the real host): a table of one IP's parameters,
 * with their current and default values and their possible values with error conditions.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class IpParametersView extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = {"Parameter", "Value", "Default", "Possible values [error condition]"};

    private final ParamManager paramManager;
    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);

    public IpParametersView(ParamManager paramManager) {
        super(new BorderLayout());
        this.paramManager = paramManager;
        JTable table = new JTable(model);
        table.setDefaultEditor(Object.class, null);
        add(new JScrollPane(table), BorderLayout.CENTER);
        rebuild();
    }

    /**
     * Reloads the table from the IP's parameters.
     */
    public void rebuild() {
        IP ip = paramManager.getIp();
        model.setRowCount(0);
        for (RefParameter refParameter : ip.getAllRefParameters()) {
            model.addRow(new Object[] {refParameter.getName(), ip.getParameterValue(refParameter.getName()),
                refParameter.getDefaultValue(), refParameter.getPossibleValuesText()});
        }
    }
}
