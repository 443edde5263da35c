package com.quasavik.component.date.swing.plaf.basic;

import javax.swing.JScrollBar;
import javax.swing.plaf.UIResource;

/**
 * Scroll bar of a month's scroll pane; the pane never shows it.
 */
class MonthScrollBar extends JScrollBar implements UIResource {
}
