/*
 * Stand-in for the host MCU configuration tool (not the real host): marks a class that takes part
 * in the host's GUI change events. The plug-in uses none of its members.
 */
package com.st.microxplorer.util;

public interface GuiChangeEvents {
}
