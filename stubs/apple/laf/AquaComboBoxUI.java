/*
 * Stand-in for the combo box UI of the macOS JDK's Aqua look and feel, which only that JDK ships.
 * It lets AquaComboBoxUIExt compile on other systems and is kept out of the library jar; on macOS
 * the JDK's own class is used.
 */
package apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Empty, so it acts as BasicComboBoxUI, unlike the JDK's class.
 */
public class AquaComboBoxUI extends BasicComboBoxUI {
}
