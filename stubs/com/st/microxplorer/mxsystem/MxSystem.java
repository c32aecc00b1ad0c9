/*
 * Stand-in for the host MCU configuration tool (not the real host): the current MCU and the named
 * events that the host sends to its listeners.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.MxMcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class MxSystem {
    private static final MxSystem mxSystem = new MxSystem();
    private static MxMcu mxMcu;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public static MxSystem getMxSystem() {
        return mxSystem;
    }

    public static MxMcu getMxMcu() {
        return mxMcu;
    }

    public static void setMxMcu(MxMcu mcu) {
        mxMcu = mcu;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        support.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        support.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Sends the event to the listeners of its name.
     * @param source what the event comes from, such as the MCU that changed
     * @param oldValue what the event carries, such as an instance name
     */
    public void fireEvent(String propertyName, Object source, String oldValue) {
        support.firePropertyChange(new PropertyChangeEvent(source, propertyName, oldValue, null));
    }
}
