/*
 * A combo box whose popup can be replaced. setPopup stores the popup and reinstalls the UI,
 * choosing the UI class registered for the current look and feel's class name and passing the
 * popup to it. Metal and Motif are always registered, and Windows and Aqua only on matching
 * operating systems. If nothing is registered, or creating the UI fails, a UI subclass based on
 * the basic UI is used.
 */
package com.quasavik.component.util.swing;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Extended version of JComboBox allows to change popup menu.
 */
public class JComboBoxExt extends JComboBox {
    /**
     * Shared by every instance and keyed by look-and-feel class name; Hashtable rejects null keys
     * and values.
     */
    private static Map comboBoxUIs = new Hashtable();

    static {
        addComboBoxUI("javax.swing.plaf.metal.MetalLookAndFeel", MetalComboBoxUIExt.class);
        addComboBoxUI("com.sun.java.swing.plaf.motif.MotifLookAndFeel", MotifComboBoxUIExt.class);
        // The Windows test ignores case, while the Mac test is a case-sensitive prefix match.
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
            addComboBoxUI("com.sun.java.swing.plaf.windows.WindowsLookAndFeel", WindowsComboBoxUIExt.class);
        if (System.getProperty("os.name").startsWith("Mac OS"))
            addComboBoxUI("apple.laf.AquaLookAndFeel", AquaComboBoxUIExt.class);
    }

    private ComboPopup popup;

    public void setPopup(ComboPopup popup) {
        this.popup = popup;

        // Reinstalling the UI is what makes the new popup take effect.
        updateUI();
    }

    public void updateUI() {
        // Without a custom popup, the look and feel's own UI is installed; this also covers the
        // call from the superclass constructor, which runs before the field is set.
        if (popup == null) {
            super.updateUI();
            return;
        }

        Class comboBoxUI = getComboBoxUI(UIManager.getLookAndFeel().getClass().getName());
        if (comboBoxUI != null) {
            try {
                // The registered class needs a public no-argument constructor and must implement
                // ComboBoxUIExt; otherwise the exception is swallowed and the default UI below is
                // used.
                ComboBoxUI ui = (ComboBoxUI)comboBoxUI.newInstance();
                ((ComboBoxUIExt)ui).setComboPopup(popup);
                setUI(ui);
                return;
            } catch (Exception e) {
            }
        }

        DefaultComboBoxUIExt defaultUI = new DefaultComboBoxUIExt();
        defaultUI.setComboPopup(popup);
        setUI(defaultUI);
    }

    /**
     * Replaces any earlier entry for the name, and only affects later updateUI calls.
     */
    public static void addComboBoxUI(String lookAndFeelClassName, Class comboBoxUIExtClass) {
        comboBoxUIs.put(lookAndFeelClassName, comboBoxUIExtClass);
    }

    public static void removeComboBoxUI(String lookAndFeelClassName) {
        comboBoxUIs.remove(lookAndFeelClassName);
    }

    public static Class getComboBoxUI(String lookAndFeelClassName) {
        return (Class)comboBoxUIs.get(lookAndFeelClassName);
    }
}
