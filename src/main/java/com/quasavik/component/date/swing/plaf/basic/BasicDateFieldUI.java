/*
 * Lays out a date field as one inner text field stretched over the field's area, links the two
 * through a TextFieldBinding, and passes focus from the date field to the text field. Each update
 * method copies one date field property onto the inner components: enabled state, font,
 * foreground, background or tooltip. Install and uninstall steps extend the superclass ones and
 * run its work first.
 */
package com.quasavik.component.date.swing.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

/**
 * Basic Date Field UI delegate.
 */
public class BasicDateFieldUI extends AbstractDateFieldUI
{

  /** Text field binding. */
  private TextFieldBinding textFieldBinding;

  /**
   * Created in installListeners and removed in uninstallListeners; the null checks cover the case
   * where no listener was made.
   */
  private FocusListener focusListener;

  public static ComponentUI createUI(JComponent c)
  {
    return new BasicDateFieldUI();
  }

  protected LayoutManager createLayout()
  {
    return new SingleComponentLayout();
  }

  protected JTextField createTextField()
  {
    return new JTextField();
  }

  protected void installComponents()
  {
    super.installComponents();
    // Built after the superclass step from the textField and dateField fields; uninstallComponents
    // drops it again.
    textFieldBinding = new TextFieldBinding(textField, dateField);
  }

  protected void uninstallComponents()
  {
    super.uninstallComponents();
    textFieldBinding = null;
  }

  protected void installListeners()
  {
    super.installListeners();

    focusListener = createFocusListener();
    if(focusListener != null)
    {
      // Focus that lands on the date field itself is passed straight on to the inner text field.
      dateField.addFocusListener(focusListener);
    }
  }

  protected void uninstallListeners()
  {
    super.uninstallListeners();

    if(focusListener != null)
    {
      dateField.removeFocusListener(focusListener);
    }
  }

  private FocusListener createFocusListener()
  {
    return new FocusGainedHandler(this);
  }

  protected void updateEnabled()
  {
    setEnabledRecursively(dateField, dateField.isEnabled());
  }

  /**
   * Walks the whole child tree depth-first, last child first, setting each component's enabled
   * flag; the container passed in is not changed itself.
   */
  private void setEnabledRecursively(Container container, boolean enabled)
  {
    for(int i = container.getComponentCount() - 1; i >= 0; i--)
    {
      Component child = container.getComponent(i);
      child.setEnabled(enabled);
      if(child instanceof Container)
      {
        setEnabledRecursively((Container)child, enabled);
      }
    }
  }

  protected void updateFont()
  {
    textField.setFont(dateField.getFont());
  }

  protected void updateForeground()
  {
    textField.setForeground(dateField.getForeground());
  }

  protected void updateBackground()
  {
    textField.setBackground(dateField.getBackground());
  }

  protected void updateToolTipText()
  {
    textField.setToolTipText(dateField.getToolTipText());
  }

  private static class FocusGainedHandler extends FocusAdapter
  {
    private final BasicDateFieldUI ui;

    private FocusGainedHandler(BasicDateFieldUI ui)
    {
      this.ui = ui;
    }

    public void focusGained(FocusEvent focusEvent)
    {
      ui.textField.requestFocus();
    }
  }

  private static class SingleComponentLayout implements LayoutManager
  {
    private Component target;

    /**
     * Only a component registered under the empty-string name becomes the target; other names are
     * ignored, and removeLayoutComponent clears the target whatever component is removed.
     */
    public void addLayoutComponent(String name, Component component)
    {
      if(name.equals(""))
      {
        target = component;
      }
    }

    public void removeLayoutComponent(Component component)
    {
      target = null;
    }

    public Dimension preferredLayoutSize(Container target)
    {
      Insets insets = target.getInsets();
      // Preferred size is the child's preferred size plus the container's insets, e.g. a 100x20
      // child with 2-pixel insets on every side gives 104x24; minimum size returns the same value.
      Dimension dim = this.target.getPreferredSize();
      Dimension size = new Dimension(dim.width, dim.height);
      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
      return size;
    }

    public Dimension minimumLayoutSize(Container target)
    {
      return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target)
    {
      Insets insets = target.getInsets();
      // The child fills the area inside the insets, so a 150x30 container with 2-pixel insets
      // places it at (2,2) with size 146x26.
      this.target.setBounds(
              insets.left, insets.top,
              target.getWidth() - insets.right - insets.left,
              target.getHeight() - insets.bottom - insets.top
      );
    }
  }
}
