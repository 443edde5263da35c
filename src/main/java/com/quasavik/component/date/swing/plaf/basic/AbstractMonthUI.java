/*
 * Base look-and-feel delegate for JMonth: subclasses supply a title and a body component, and this
 * class places them in a two-row grid with the title above the body. installUI makes the month
 * opaque, seeds UIManager defaults and applies them only where the month holds no application
 * value, adds the children, pushes current property values through abstract update hooks, listens
 * for property changes and binds navigation keys to date actions. The property handler routes each
 * change to its hook and then repaints the whole month. On uninstall month and body are nulled
 * while title keeps its reference, emptied of children.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.DateRenderer;
import com.quasavik.component.date.swing.DefaultDateRenderer;
import com.quasavik.component.date.swing.JDateComponent;
import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.plaf.DateUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

public abstract class AbstractMonthUI extends DateUI {
    /**
     * Key of property that triggers highlighting of week labels.
     */
    private static final String WEEK_LABELS_HIGHLIGHTED_KEY = "JMonth.isWeekLabelsHighlighted";


    protected JMonth month;
    protected JComponent title;
    protected JComponent body;
    /**
     * Held so uninstallListeners removes the same instance; reset to null there.
     */
    private PropertyChangeListener propertyListener;


    /**
     * Eight key/value pairs. Colors copy current system colors such as activeCaption at call time,
     * so a look-and-feel switch before the next install changes them.
     */
    protected Object[] createDefaults() {
        return new Object[]{
                "Month.font", new FontUIResource("Dialog", Font.PLAIN, 12),
                "Month.gridColor", new ColorUIResource(Color.black),
                "Month.titleBackground", new ColorUIResource(UIManager
                        .getColor("activeCaption")), "Month.titleForeground",
                new ColorUIResource(UIManager.getColor("activeCaptionText")),
                "Month.foreground", new ColorUIResource(UIManager
                        .getColor("controlText")), "Month.trailingForeground",
                new ColorUIResource(UIManager.getColor("controlShadow")),
                "Month.monthBackground", new ColorUIResource(UIManager.getColor("window")),
                "Month.dateRenderer", new DateRendererUIResource(new DefaultDateRenderer())
        };
    }


    /**
     * Puts each pair into the global UIManager table; the sixteen entries of createDefaults give
     * eight puts. Because the table is global, every install rewrites these keys, also over values
     * an application put under the same keys.
     */
    protected void initializeDefaults() {
        Object[] defaults = createDefaults();
        int defaultsLength = defaults.length;
        for (int i = 0; i < defaultsLength; i += 2) {
            UIManager.put(defaults[i], defaults[i + 1]);
        }
    }


    /**
     * Opacity is forced before anything else; listeners and keys follow the children, since
     * keyboard setup reads body.
     */
    public void installUI(JComponent c) {
        month = (JMonth)c;
        month.setOpaque(true);
        installDefaults();
        installComponents();
        installListeners();
        installKeyboardActions();
    }


    protected void installDefaults() {
        initializeDefaults();
        Font font = month.getFont();
        // Each property is replaced only when null or a UIResource, so values set by the
        // application survive a look-and-feel switch; the renderer below follows the same rule.
        if (font == null || font instanceof UIResource) {
            month.setFont(UIManager.getFont("Month.font"));
        }
        Color color = month.getGridColor();
        if (color == null || color instanceof UIResource) {
            month.setGridColor(UIManager.getColor("Month.gridColor"));
        }
        color = month.getTitleBackground();
        if (color == null || color instanceof UIResource) {
            month.setTitleBackground(UIManager.getColor("Month.titleBackground"));
        }
        color = month.getTitleForeground();
        if (color == null || color instanceof UIResource) {
            month.setTitleForeground(UIManager.getColor("Month.titleForeground"));
        }
        color = month.getForeground();
        if (color == null || color instanceof UIResource) {
            month.setForeground(UIManager.getColor("Month.foreground"));
        }
        color = month.getTrailingForeground();
        if (color == null || color instanceof UIResource) {
            month.setTrailingForeground(UIManager.getColor("Month.trailingForeground"));
        }
        color = month.getMonthBackground();
        if (color == null || color instanceof UIResource) {
            month.setMonthBackground(UIManager.getColor("Month.monthBackground"));
        }
        DateRenderer renderer = month.getDateRenderer();
        if (renderer == null || renderer instanceof UIResource) {
            month.setDateRenderer((DateRenderer)UIManager.get("Month.dateRenderer"));
        }
    }


    /**
     * title and body may be null; a null one is simply not added. "Title" and "Month" are the only
     * constraint strings MonthLayout places.
     */
    protected void installComponents() {
        title = createTitle();
        body = createBody();
        month.setLayout(createLayout());
        if (title != null) {
            month.add(title, "Title");
        }
        if (body != null) {
            month.add(body, "Month");
        }
        // The hooks then copy the month's current properties onto the children; updateMonthModel,
        // updateWeekModel and updateTimeZone run only from the property handler in this class.
        updateDatesOrientation();
        updateWeekNumbersVisible();
        updateWeekNamesVisible();
        updateLocale();
        updateFont();
        updateForeground();
        updateMonthBackground();
        updateTitleBackground();
        updateTitleForeground();
        updateTrailingForeground();
        updateGridColor();
        updateVerticalLinesVisible();
        updateHorizontalLinesVisible();
        updateEnabled();
    }


    protected LayoutManager createLayout() {
        return new MonthLayout(this);
    }


    protected abstract JComponent createTitle();


    protected abstract JComponent createBody();


    protected void installListeners() {
        propertyListener = createPropertyChangeListener();
        if (propertyListener != null) {
            month.addPropertyChangeListener(propertyListener);
        }
    }


    private PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }


    protected void installKeyboardActions() {
        // Both maps are installed as UI-owned parents of the month's own maps, so bindings the
        // application adds to the month take precedence and uninstallKeyboardActions can drop just
        // these.
        ActionMap am = createActionMap();
        InputMap im = createInputMap(JComponent.WHEN_FOCUSED);
        SwingUtilities.replaceUIActionMap(month, am);
        SwingUtilities.replaceUIInputMap(month, JComponent.WHEN_FOCUSED, im);
        // body gets no focused key bindings of its own
        if (body != null) {
            SwingUtilities.replaceUIInputMap(body, JComponent.WHEN_FOCUSED, null);
        }
    }


    /**
     * Only WHEN_FOCUSED has bindings; any other condition yields null. Keypad keys mirror the
     * arrow and delete keys, HOME and END work with or without ctrl, and DELETE, KP_DELETE and
     * BACK_SPACE all clear the selection.
     */
    InputMap createInputMap(int condition) {
        if (condition == JComponent.WHEN_FOCUSED) {
            return LookAndFeel.makeInputMap(new Object[]{
                    "RIGHT", "select-next-day",
                    "KP_RIGHT", "select-next-day",
                    "LEFT", "select-previous-day",
                    "KP_LEFT", "select-previous-day",
                    "UP", "select-same-day-previous-week",
                    "KP_UP", "select-same-day-previous-week",
                    "DOWN", "select-same-day-next-week",
                    "KP_DOWN", "select-same-day-next-week",
                    "PAGE_UP", "select-same-day-previous-month",
                    "PAGE_DOWN", "select-same-day-next-month",
                    "ctrl PAGE_UP", "select-same-day-previous-year",
                    "ctrl PAGE_DOWN", "select-same-day-next-year",
                    "HOME", "select-first-day",
                    "ctrl HOME", "select-first-day",
                    "END", "select-last-day",
                    "ctrl END", "select-last-day",
                    "DELETE", "select-none",
                    "KP_DELETE", "select-none",
                    "BACK_SPACE", "select-none"
                    });
        }
        return null;
    }


    /**
     * Each name bound in createInputMap has an action here. Roll actions take a Calendar field and
     * a direction: PAGE_UP maps to select-same-day-previous-month, which is
     * RollDateAction(Calendar.MONTH, false). A new map is built per call, so installs share no
     * action instances.
     */
    ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();

        map.put("select-next-day", new JDateComponent.RollDateAction(Calendar.DATE, true));
        map.put("select-previous-day", new JDateComponent.RollDateAction(Calendar.DATE, false));
        map.put("select-first-day", new JDateComponent.SelectFirstDayAction());
        map.put("select-last-day", new JDateComponent.SelectLastDayAction());

        map.put("select-same-day-next-week", new JDateComponent.RollDateAction(Calendar.WEEK_OF_YEAR, true));
        map.put("select-same-day-previous-week", new JDateComponent.RollDateAction(Calendar.WEEK_OF_YEAR, false));
        map.put("select-same-day-next-month", new JDateComponent.RollDateAction(Calendar.MONTH, true));
        map.put("select-same-day-previous-month", new JDateComponent.RollDateAction(Calendar.MONTH, false));
        map.put("select-same-day-next-year", new JDateComponent.RollDateAction(Calendar.YEAR, true));
        map.put("select-same-day-previous-year", new JDateComponent.RollDateAction(Calendar.YEAR, false));
        map.put("select-none", new JDateComponent.SelectNoneAction());

        return map;
    }


    /**
     * Keyboard and listener removal both read month, so they run before uninstallComponents clears
     * it.
     */
    public void uninstallUI(JComponent c) {
        uninstallKeyboardActions();
        uninstallListeners();
        uninstallComponents();
    }


    protected void uninstallComponents() {
        // Afterwards month and body are null while title still holds its emptied component; the
        // next installComponents replaces all three.
        month.removeAll();
        month.setLayout(null);

        month = null;
        body = null;
        removeChildren(title);
    }


    /**
     * Only empties the given component's children; the caller's field still refers to the emptied
     * component, as title does.
     */
    final static void removeChildren(JComponent component) {
        // Null is ignored, so a subclass with no title uninstalls without error.
        if (component != null) {
            component.removeAll();
        }
    }


    protected void uninstallListeners() {
        if (propertyListener != null) {
            month.removePropertyChangeListener(propertyListener);
            // Nulling the field makes a repeated call a no-op.
            propertyListener = null;
        }
    }


    protected void uninstallKeyboardActions() {
        // Passing null removes the UI-owned maps from installKeyboardActions while keeping any
        // maps the application set on the month itself.
        SwingUtilities.replaceUIInputMap(month, JComponent.WHEN_FOCUSED, null);
        SwingUtilities.replaceUIActionMap(month, null);
    }


    /**
     * The property handler calls the hook whose name matches the changed property, e.g. a
     * "gridColor" event calls updateGridColor.
     */
    protected abstract void updateFont();


    protected abstract void updateLocale();


    protected abstract void updateEnabled();


    protected abstract void updateGridColor();


    protected abstract void updateHorizontalLinesVisible();


    protected abstract void updateVerticalLinesVisible();


    protected abstract void updateWeekNumbersVisible();


    protected abstract void updateWeekNamesVisible();


    protected abstract void updateTitle();


    protected abstract void updateTitleForeground();


    protected abstract void updateTitleBackground();


    protected abstract void updateForeground();


    protected abstract void updateMonthBackground();


    protected abstract void updateTrailingForeground();


    protected abstract void updateMonthModel();


    protected abstract void updateWeekModel();


    protected abstract void updateDatesOrientation();


    protected abstract void updateTimeZone();


    private class PropertyChangeHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String pName = e.getPropertyName();
            if (pName.equals("weekNumbersVisible")) {
                updateWeekNumbersVisible();
            } else if (pName.equals("weekNamesVisible")) {
                updateWeekNamesVisible();
            } else if (pName.equals("monthModel")) {
                updateMonthModel();
            } else if (pName.equals("weekModel")) {
                updateWeekModel();
            } else if (pName.equals("timeZone")) {
                updateTimeZone();
            } else if (pName.equals("datesOrientation")) {
                updateDatesOrientation();
            } else if (pName.equals("locale")) {
                updateLocale();
            } else if (pName.equals("font")) {
                updateFont();
            } else if (pName.equals("gridColor")) {
                updateGridColor();
            } else if (pName.equals("foreground")) {
                updateForeground();
            } else if (pName.equals("monthBackground")) {
                updateMonthBackground();
            } else if (pName.equals("titleBackground")) {
                updateTitleBackground();
            } else if (pName.equals("titleForeground")) {
                updateTitleForeground();
            } else if (pName.equals("trailingForeground")) {
                updateTrailingForeground();
            } else if (pName.equals("horizontalLinesVisible")) {
                updateHorizontalLinesVisible();
            } else if (pName.equals("verticalLinesVisible")) {
                updateVerticalLinesVisible();
            } else if (pName.equals("enabled")) {
                updateEnabled();
            }
            // Repaints after every event, matched or not, so the hooks need not repaint the month
            // themselves.
            month.repaint();
        }
    }


    /**
     * GridBagLayout with two fixed cells keyed by the constraint strings used in
     * installComponents.
     */
    private static class MonthLayout extends GridBagLayout {
        private final AbstractMonthUI ui;


        private MonthLayout(AbstractMonthUI ui) {
            this.ui = ui;
        }


        public void addLayoutComponent(Component component, Object constraints) {
            // "Title" goes to row 0 with zero weights and horizontal fill, so it keeps its
            // preferred height and spans the width.
            if (constraints.equals("Title")) {
                super.addLayoutComponent(component, new GridBagConstraints(0, 0, 1, 1, 0.0,
                        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            // "Month" goes to row 1 with weight 1.0 both ways and full fill inside 2-pixel insets,
            // so all extra space goes to the body.
            if (constraints.equals("Month")) {
                super.addLayoutComponent(component, new GridBagConstraints(0, 1, 1, 1, 1.0,
                        1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
            }
        }
    }

}
