/*
 * Stand-in for the combo box UI of the Windows JDK's Windows look and feel, which only that JDK
 * ships. It lets WindowsComboBoxUIExt compile on other systems and is kept out of the library jar;
 * on Windows the JDK's own class is used.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Empty, so it acts as BasicComboBoxUI, unlike the JDK's class.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI {
}
