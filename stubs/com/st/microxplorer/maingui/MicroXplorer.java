/*
 * Stand-in for the host MCU configuration tool (not the real host): it reads an MCU description,
 * starts the plug-in registered for one of its IPs, prints that IP's parameters, and then takes
 * commands from standard input, printing the parameters again after each:
 *   ip ... / split ... / context ... / param ...   changes the MCU as in the description, fires nothing
 *   fire EVENT [VALUE]                             fires EVENT with the MCU as source and VALUE as old value
 *   show                                           puts the plug-in's UI in a window (needs a display)
 *   disable                                        disables the plug-in
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MxMcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class MicroXplorer {
    private final McuDescription description;
    private final IPUIPlugin plugin;
    private JFrame frame;

    private MicroXplorer(McuDescription description, IPUIPlugin plugin) {
        this.description = description;
        this.plugin = plugin;
    }

    public static void main(String[] args) {
        Logger root = Logger.getRootLogger();
        if (!root.getAllAppenders().hasMoreElements()) {
            root.addAppender(new ConsoleAppender(new PatternLayout("%-5p %c{1} - %m%n"), ConsoleAppender.SYSTEM_ERR));
        }
        if (args.length != 1) {
            System.out.println("usage: MicroXplorer MCU_DESCRIPTION_FILE");
            return;
        }
        McuDescription description = new McuDescription(new MxMcu());
        try {
            for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
                readReporting(description, line);
            }
        } catch (IOException e) {
            System.out.println("cannot read " + args[0] + ": " + e);
            return;
        }
        IPUIPlugin plugin = startPlugin(description.getMcu());
        if (plugin == null) {
            System.out.println("no IP of the description has a registered plug-in");
            return;
        }
        MicroXplorer host = new MicroXplorer(description, plugin);
        host.printParameters();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String command = line;
                SwingUtilities.invokeAndWait(() -> host.execute(command));
            }
            SwingUtilities.invokeAndWait(host::close);
        } catch (IOException | InterruptedException | InvocationTargetException e) {
            System.out.println("stopped: " + e);
        }
    }

    /**
     * Makes the described MCU the current one, then creates, attaches and enables the plug-in
     * registered for the first of its IPs that has one.
     * @return the enabled plug-in, or null when no IP has a registered plug-in
     */
    public static IPUIPlugin startPlugin(MxMcu mcu) {
        MxSystem.setMxMcu(mcu);
        for (IP ip : mcu.getListOfIP()) {
            Class<? extends IPUIPlugin> pluginClass = IpPluginManagement.getView(ip.getName());
            if (pluginClass != null) {
                IPUIPlugin plugin;
                try {
                    plugin = pluginClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + pluginClass.getName(), e);
                }
                plugin.attach(ip, mcu);
                plugin.onEnable();
                return plugin;
            }
        }
        return null;
    }

    private void execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "fire":
                    if (words.length < 2 || words.length > 3) {
                        throw new IllegalArgumentException("fire EVENT [VALUE]");
                    }
                    MxSystem.getMxSystem().fireEvent(words[1], MxSystem.getMxMcu(), words.length == 3 ? words[2] : null);
                    break;
                case "show":
                    close();
                    frame = new JFrame(plugin.getIp().getInstanceName());
                    frame.add(plugin.getUI());
                    frame.setSize(1100, 300);
                    frame.setVisible(true);
                    break;
                case "disable":
                    plugin.onDisable();
                    break;
                default:
                    description.read(line);
                    break;
            }
        } catch (RuntimeException e) {
            reportSkipped(line, e);
        }
        printParameters();
    }

    private static void readReporting(McuDescription description, String line) {
        try {
            description.read(line);
        } catch (IllegalArgumentException e) {
            reportSkipped(line, e);
        }
    }

    private static void reportSkipped(String line, RuntimeException e) {
        System.out.println("skipped '" + line + "': " + e);
    }

    private void close() {
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    private void printParameters() {
        IP pluginIp = plugin.getIp();
        System.out.println("== " + pluginIp.getInstanceName());
        for (RefParameter refParameter : pluginIp.getAllRefParameters()) {
            System.out.println(refParameter.getName() + " value=" + pluginIp.getParameterValue(refParameter.getName())
                + " default=" + refParameter.getDefaultValue() + " possible: " + refParameter.getPossibleValuesText());
        }
        System.out.flush();
    }
}
