/*
 * Installs a date field's look: a text field made by the subclass fills the component, and the
 * subclass's update hooks copy the date field's font, colours, tool tip and enabled state onto it,
 * first at install and then on each matching property change. installUI sets the field reference
 * and the colour and font defaults before building the text field, and only then adds the
 * listener; uninstallUI removes the listener before removing the text field.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDateField;
import com.quasavik.component.date.swing.plaf.DateUI;

import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;

/**
 * Base delegate for a date field: a text field laid out over the whole component, with the
 * component's font, colours, tool tip and enabled state passed on to it.
 */
public abstract class AbstractDateFieldUI extends DateUI {

    protected JDateField dateField;
    protected JTextField textField;
    private PropertyChangeListener propertyListener;

    public void installUI(JComponent c) {
        dateField = (JDateField) c;
        // installColorsAndFont replaces only values that are null or UIResources, so colours and a
        // font set by the application survive.
        LookAndFeel.installColorsAndFont(dateField, "TextField.background", "TextField.foreground",
                "TextField.font");
        installComponents();
        installListeners();
    }

    public void uninstallUI(JComponent c) {
        uninstallListeners();
        uninstallComponents();
    }

    protected abstract LayoutManager createLayout();

    protected abstract JTextField createTextField();

    protected void installComponents() {
        textField = createTextField();
        dateField.setLayout(createLayout());
        // add(String, Component) hands the empty name to the layout from createLayout, so that
        // layout must be set first.
        dateField.add("", textField);
        updateFont();
        updateForeground();
        updateBackground();
        updateToolTipText();
        updateEnabled();
    }

    protected void uninstallComponents() {
        dateField.removeAll();
        dateField.setLayout(null);
        textField = null;
    }

    protected void installListeners() {
        propertyListener = new PropertyChangeHandler();
        dateField.addPropertyChangeListener(propertyListener);
    }

    protected void uninstallListeners() {
        dateField.removePropertyChangeListener(propertyListener);
    }

    protected abstract void updateEnabled();

    protected abstract void updateFont();

    protected abstract void updateForeground();

    protected abstract void updateBackground();

    protected abstract void updateToolTipText();

    private class PropertyChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String pName = e.getPropertyName();
            // JComponent fires the tool tip change under the name ToolTipText with that
            // capitalisation; any other property name is ignored.
            if (pName.equals("font")) {
                updateFont();
            } else if (pName.equals("foreground")) {
                updateForeground();
            } else if (pName.equals("background")) {
                updateBackground();
            } else if (pName.equals("ToolTipText")) {
                updateToolTipText();
            } else if (pName.equals("enabled")) {
                updateEnabled();
            }
        }
    }
}
