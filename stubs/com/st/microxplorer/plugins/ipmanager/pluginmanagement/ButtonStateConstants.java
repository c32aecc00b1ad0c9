/*
 * Stand-in for the host MCU configuration tool (not the real host): the host's button states. The
 * plug-in uses none of them.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

public interface ButtonStateConstants {
}
