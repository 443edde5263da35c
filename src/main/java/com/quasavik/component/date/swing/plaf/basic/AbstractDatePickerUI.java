/*
 * Base look-and-feel delegate for JDatePicker that places a combo box inside the picker and pairs
 * it with a month view, both supplied by subclasses. installUI seeds UIManager defaults, applies
 * them where the picker holds no application value, builds the children, then pushes the picker's
 * properties onto them through abstract update hooks. A property listener calls the same hooks on
 * later changes. Keyboard setup lets keys pressed in the month view reach the combo box actions.
 * The datePicker, comboBox and monthView fields are set during installUI and nulled by
 * uninstallComponents, so popup and update calls only work in between.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;
import com.quasavik.component.date.swing.plaf.DateUI;
import com.quasavik.component.util.swing.JComboBoxExt;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

public abstract class AbstractDatePickerUI extends DateUI {
    /** Key of property that enables setting background for editable date picker. */
    private static final String BACKGROUND_ON_EDITABLE_KEY = "JDatePicker.backgroundOnEditable";


    protected JDatePicker datePicker;
    protected JComboBoxExt comboBox;
    protected JMonthView monthView;
    /**
     * Kept so uninstallListeners removes the same instance it added; stays null when
     * createPropertyChangeListener returns null.
     */
    private PropertyChangeListener propertyListener;


    /**
     * Flat key/value array: even indexes hold UIManager keys, odd ones their values. The colors
     * copy the current look and feel's combo box colors and are wrapped as UIResource, so
     * installDefaults treats them as replaceable.
     */
    protected Object[] createDefaults() {
        return new Object[]{
                "DatePicker.font", new FontUIResource("Dialog", Font.PLAIN, 12),
                "DatePicker.foreground", new ColorUIResource(UIManager
                        .getColor("ComboBox.foreground")), "DatePicker.background",
                new ColorUIResource(UIManager.getColor("ComboBox.background"))
        };
    }


    /**
     * Writes each pair into the global UIManager table, stepping by two; the six entries of
     * createDefaults give three puts (i = 0, 2, 4). An override returning an odd-length array
     * would fail on its last key with an out-of-bounds index.
     */
    protected void initializeDefaults() {
        Object[] defaults = createDefaults();
        int defaultsLength = defaults.length;
        for (int i = 0; i < defaultsLength; i += 2) {
            UIManager.put(defaults[i], defaults[i + 1]);
        }
    }


    /**
     * Order matters: defaults come first so the update hooks see the final font and colors.
     * Listeners follow the children because the handler touches comboBox. Keyboard actions come
     * last because they read both comboBox and monthView.
     */
    public void installUI(JComponent c) {
        datePicker = (JDatePicker)c;
        installDefaults();
        installComponents();
        installListeners();
        installKeyboardActions();
    }


    protected void installDefaults() {
        initializeDefaults();
        Font font = datePicker.getFont();
        // Null or UIResource means the application set no value, so only those are replaced; a
        // font set by user code survives a look-and-feel switch.
        if (font == null || font instanceof UIResource) {
            datePicker.setFont(UIManager.getFont("DatePicker.font"));
        }
        Color color = datePicker.getForeground();
        if (color == null || color instanceof UIResource) {
            datePicker.setForeground(UIManager.getColor("DatePicker.foreground"));
        }
        color = datePicker.getBackground();
        if (color == null || color instanceof UIResource) {
            datePicker.setBackground(UIManager.getColor("DatePicker.background"));
        }
    }


    protected void installComponents() {
        // monthView is assigned before createComboBox runs, so a subclass building the combo box
        // can already use it.
        monthView = createMonthView();
        comboBox = createComboBox();
        // The layout is set before add so it receives the empty constraint string for the combo
        // box.
        datePicker.setLayout(createLayout());
        datePicker.add("", comboBox);
        // Copies the picker's current properties onto the new children through the hooks the
        // property handler also calls; updateTimeZone runs only from the handler.
        updateFont();
        updateDateSelectionModel();
        updateEnabled();
        updateLocale();
        updateEditable();
        updateDateFormat();
        updateToolTipText();
        updateBackground();
        updateForeground();
    }


    protected abstract LayoutManager createLayout();


    protected abstract JMonthView createMonthView();


    protected abstract JComboBoxExt createComboBox();


    protected void installListeners() {
        propertyListener = createPropertyChangeListener();
        // A subclass may return null from createPropertyChangeListener to install no listener.
        if (propertyListener != null) {
            datePicker.addPropertyChangeListener(propertyListener);
        }
    }


    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }


    /**
     * Copies the combo box's ancestor key bindings into the month view's focused map without
     * overriding keys the month view already binds, then routes every combo box action key through
     * a forwarder so keys pressed in the month view act on the combo box. The month view gets its
     * delegate only when the popup first opens, so its keys are read from a month delegate's map.
     */
    protected void installKeyboardActions() {
        InputMap map = comboBox.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        InputMap monthKeys = new DefaultMonthUI().createInputMap(JComponent.WHEN_FOCUSED);
        KeyStroke[] keys = map.allKeys();
        if (keys != null) {
            for (int counter = 0; counter < keys.length; counter++) {
                if (monthView.getInputMap(JComponent.WHEN_FOCUSED).get(keys[counter]) == null
                        && monthKeys.get(keys[counter]) == null) {
                    monthView.getInputMap(JComponent.WHEN_FOCUSED).put(keys[counter],
                            map.get(keys[counter]));
                }
            }
        }
        Object[] actionKeys = comboBox.getActionMap().allKeys();
        if (actionKeys != null) {
            for (int counter = 0; counter < actionKeys.length; counter++) {
                // A forwarder is put for every combo box action name, replacing any month view
                // action of the same name.
                monthView.getActionMap().put(actionKeys[counter],
                        new ComboBoxActionForwarder(this, comboBox, actionKeys[counter]));
            }
        }
    }


    /**
     * Every step uses datePicker, so uninstallComponents, which nulls it, must stay last.
     */
    public void uninstallUI(JComponent c) {
        uninstallListeners();
        uninstallDefaults();
        uninstallKeyboardActions();
        uninstallComponents();
    }


    protected void uninstallDefaults() {
        LookAndFeel.uninstallBorder(datePicker);
    }


    protected void uninstallComponents() {
        datePicker.removeAll();
        datePicker.setLayout(null);

        datePicker = null;
        comboBox = null;
        monthView = null;
    }


    protected void uninstallKeyboardActions() {
        SwingUtilities.replaceUIInputMap(datePicker, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
        SwingUtilities.replaceUIActionMap(datePicker, null);
    }


    protected void uninstallListeners() {
        if (propertyListener != null) {
            datePicker.removePropertyChangeListener(propertyListener);
        }
    }


    /**
     * Ignores the passed picker and acts on the installed combo box, so it is only valid between
     * installUI and uninstallUI.
     */
    public void setPopupVisible(JDatePicker c, boolean v) {
        comboBox.setPopupVisible(v);
    }


    public boolean isPopupVisible(JDatePicker c) {
        return comboBox.isPopupVisible();
    }


    protected abstract void updateEnabled();


    protected abstract void updateFont();


    protected abstract void updateDateSelectionModel();


    protected abstract void updateLocale();


    protected abstract void updateEditable();


    protected abstract void updateTimeZone();


    protected abstract void updateToolTipText();


    protected abstract void updateForeground();


    protected abstract void updateBackground();


    protected abstract void updateDateFormat();


    /**
     * Forwards to a static JComboBoxExt method, so the registration is not tied to any picker
     * instance.
     */
    public static void registerDateComboBoxUI(String componentID, Class uiClassName) {
        JComboBoxExt.addComboBoxUI(componentID, uiClassName);
    }


    public static void unregisterDateComboBoxUI(String componentID) {
        JComboBoxExt.removeComboBoxUI(componentID);
    }


    private class PropertyChangeHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String pName = e.getPropertyName();
            // Names are compared case-sensitively; Swing fires tool tip changes under
            // "ToolTipText". Names not listed are ignored.
            if (pName.equals("font")) {
                updateFont();
            } else if (pName.equals("ToolTipText")) {
                updateToolTipText();
            } else if (pName.equals("background")) {
                updateBackground();
            } else if (pName.equals(BACKGROUND_ON_EDITABLE_KEY)) {
                updateBackground();
            } else if (pName.equals("foreground")) {
                updateForeground();
            } else if (pName.equals("dateSelectionModel")) {
                updateDateSelectionModel();
            } else if (pName.equals("enabled")) {
                updateEnabled();
            } else if (pName.equals("locale")) {
                updateLocale();
            } else if (pName.equals("editable")) {
                updateEditable();
            } else if (pName.equals("dateFormat")) {
                // The displayed text depends on the format, so the combo box is repainted after
                // the hook.
                updateDateFormat();
                comboBox.repaint();
            } else if (pName.equals("timeZone")) {
                updateTimeZone();
            } else if (pName.equals("emptySelectionText")) {
                // Only the text shown for an empty selection changes, so a repaint is enough.
                comboBox.repaint();
            }
        }
    }


    /**
     * Sits in the month view's action map under a combo box action name; running it runs the combo
     * box action of that name.
     */
    static class ComboBoxActionForwarder extends AbstractAction {
        private JComboBox comboBox;
        private Object key;
        private final AbstractDatePickerUI ui;


        public ComboBoxActionForwarder(AbstractDatePickerUI ui, JComboBox cb, Object key) {
            this.ui = ui;
            comboBox = cb;
            this.key = key;
        }


        public void actionPerformed(ActionEvent e) {
            // Looked up on each call rather than at construction, so a later replacement in the
            // combo box's map is used.
            Action a = comboBox.getActionMap().get(key);
            // Before the popup hides through this key, the month view's selection is reset to the
            // picker's own, so dates moved to in the month view do not remain after it closes.
            if ("hidePopup".equals(key)) {
                ui.monthView.getDateSelectionModel().setSelectedDates(
                        ui.datePicker.getDateSelectionModel().getSelectedDates());
            }
            // A new event carrying the combo box as source keeps the original id and command, so
            // the combo box action sees its own component as source.
            a.actionPerformed(new ActionEvent(comboBox, e.getID(), e.getActionCommand()));
        }

    }

}
