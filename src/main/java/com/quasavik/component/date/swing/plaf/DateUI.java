package com.quasavik.component.date.swing.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Type of every look-and-feel delegate of the date components.
 */
public abstract class DateUI extends ComponentUI {
}
