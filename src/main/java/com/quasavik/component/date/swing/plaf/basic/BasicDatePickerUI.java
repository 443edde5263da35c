/*
 * Builds a date picker from an extended combo box whose popup shows a month view, and keeps the
 * combo box, its editor and the month view in step with the picker. The picker's selection model
 * reaches the month view through a SyncedDateSelectionModel wrapper that mirrors it.
 * DateSelectionSync copies each selection change into the combo's selected item, and DateRenderer
 * draws the picker's own formatted text. The month view gets its look-and-feel delegate lazily,
 * when the popup is first about to open.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateSelectionException;
import com.quasavik.component.date.DateSelectionModel;
import com.quasavik.component.date.DefaultDateSelectionModel;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.event.DateSelectionListener;
import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;
import com.quasavik.component.date.swing.event.PopupEvent;
import com.quasavik.component.date.swing.event.PopupListener;
import com.quasavik.component.date.swing.plaf.DateUI;
import com.quasavik.component.util.swing.JComboBoxExt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Implementation of the <code>JDatePicker</code> component's default UI delegate.
 */
public class BasicDatePickerUI extends AbstractDatePickerUI
{

  /**
   * Created together with the combo box, installed on both the combo and the picker, and cleared
   * on uninstall.
   */
  private DatePickerComboPopup popup;

  /** Editor binding. */
  private TextFieldBinding editorBinding;

  private FocusListener focusListener;

  private DateSelectionListener dateSelectionListener;

  private PopupListener popupListener;

  public static ComponentUI createUI(final JComponent c)
  {
    return new BasicDatePickerUI();
  }

  protected LayoutManager createLayout()
  {
    return new SingleComponentLayout();
  }

  /**
   * The month view's updateUI does nothing, so that path never gives it a delegate;
   * MonthViewUiInstaller sets one when the popup first opens.
   */
  protected JMonthView createMonthView()
  {
    return new JMonthView()
    {
      public void updateUI()
      {
        // This method discards UI setting.
      }
    };
  }

  protected JComboBoxExt createComboBox()
  {
    final JComboBoxExt combo = new JComboBoxExt();
    popup = new DatePickerComboPopup(combo, datePicker, monthView);
    combo.setPopup(popup);
    datePicker.setPopup(popup);
    // Seeds the combo with the picker's current date so the first paint shows it.
    combo.setSelectedItem(datePicker.getSelectedDate());
    combo.repaint();
    return combo;
  }

  protected void uninstallComponents()
  {
    // The month view's wrapper is detached from the picker's model first; otherwise it would stay
    // registered there as a listener.
    releaseSyncedModel();
    super.uninstallComponents();

    popup = null;

    editorBinding = null;
  }

  protected void installListeners()
  {
    super.installListeners();

    dateSelectionListener = createDateSelectionListener();
    if(dateSelectionListener != null)
    {
      datePicker.addDateSelectionListener(dateSelectionListener);
    }

    focusListener = createFocusListener();
    if(focusListener != null)
    {
      datePicker.addFocusListener(focusListener);
    }

    // MonthViewUiInstaller removes itself and nulls this field once a delegate is installed, so
    // the null check in uninstallListeners then skips it.
    popupListener = createPopupListener();
    if(popupListener != null)
    {
      datePicker.getPopup().addPopupListener(popupListener);
    }
  }

  protected void uninstallListeners()
  {
    super.uninstallListeners();
    if(dateSelectionListener != null)
    {
      datePicker.removeDateSelectionListener(dateSelectionListener);
    }
    if(focusListener != null)
    {
      datePicker.removeFocusListener(focusListener);
    }
    if(popupListener != null)
    {
      datePicker.getPopup().removePopupListener(popupListener);
    }
  }

  private DateSelectionListener createDateSelectionListener()
  {
    return new DateSelectionSync();
  }

  private FocusListener createFocusListener()
  {
    return new FocusGainedHandler(this);
  }

  private PopupListener createPopupListener()
  {
    return new MonthViewUiInstaller();
  }

  /**
   * Updates <code>enabled</code> state for component and all it's child componnets.
   */
  protected void updateEnabled()
  {
    Component editor = comboBox.getEditor().getEditorComponent();
    if(editor != null)
    {
      editor.setEnabled(datePicker.isEnabled());
    }
    setEnabledRecursively(datePicker, datePicker.isEnabled());
    // The month view is set on its own, because the recursive walk covers only the picker's child
    // components.
    monthView.setEnabled(datePicker.isEnabled());
  }

  /**
   * Set's enabled state for component and all it's child components.
   */
  private void setEnabledRecursively(Container parent, boolean enabled)
  {
    for(int i = parent.getComponentCount() - 1; i >= 0; i--)
    {
      Component child = parent.getComponent(i);
      child.setEnabled(enabled);
      if(child instanceof Container)
      {
        setEnabledRecursively((Container)child, enabled);
      }
    }
  }

  protected void updateFont()
  {
    // A look-and-feel font is copied into a plain font before it is
    // passed on to the month view and the combo box.
    Font font = datePicker.getFont();
    // Swing look-and-feel code replaces property values that are UIResource instances when a UI is
    // installed, so passing a plain copy keeps the picker's font on the children.
    if(font instanceof UIResource)
    {
      font = font.deriveFont(font.getStyle());
    }
    monthView.setFont(font);
    comboBox.setFont(font);
  }

  protected void updateDateSelectionModel()
  {
    // The previous wrapper is detached before a fresh one is built around the picker's current
    // model.
    releaseSyncedModel();
    monthView.setDateSelectionModel(new SyncedDateSelectionModel(
            datePicker.getDateSelectionModel()
    ));
  }

  /**
   * Stops the month view's current wrapper from following the picker's model it was built on.
   */
  private void releaseSyncedModel()
  {
    // Only a wrapper built by this class is touched; any other model on the month view is left
    // alone.
    if(monthView.getDateSelectionModel() instanceof SyncedDateSelectionModel)
    {
      SyncedDateSelectionModel synced = (SyncedDateSelectionModel)monthView.getDateSelectionModel();
      synced.selectionModel.removeDateSelectionListener(synced.listener);
    }
  }

  protected void updateLocale()
  {
    monthView.setLocale(datePicker.getLocale());
    comboBox.setLocale(datePicker.getLocale());
  }

  protected void updateEditable()
  {
    // The binding is made once, the first time the picker is editable; later calls only toggle
    // editability and reselect the date. The combo's own editor field is reused when it is a
    // JTextField, otherwise a new field is bound.
    if(editorBinding == null && datePicker.isEditable())
    {
      Component editor = comboBox.getEditor().getEditorComponent();
      if(editor instanceof JTextField)
      {
        editorBinding = new TextFieldBinding(((JTextField)editor), datePicker);
      }
      else
      {
        editorBinding = new TextFieldBinding(new JTextField(), datePicker);
      }

      // Clicking into the editor hides an open popup.
      editorBinding.getTextField().addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent mouseEvent)
        {
          JDatePicker.Popup popup = datePicker.getPopup();
          if(popup.isVisible())
          {
            popup.setVisible(false);
          }
        }
      });

      comboBox.setEditor(new DatePickerEditor(editorBinding));
    }
    comboBox.setEditable(datePicker.isEditable());
    // Reselecting after changing editability pushes the current date into whichever editor is now
    // in use.
    comboBox.setSelectedItem(datePicker.getSelectedDate());
  }

  protected void updateToolTipText()
  {
    comboBox.setToolTipText(datePicker.getToolTipText());
  }

  protected void updateForeground()
  {
    Color foreground = datePicker.getForeground();
    if(foreground instanceof UIResource)
    {
      // Copied into a plain Color, alpha included, for the same UIResource reason as in
      // updateFont.
      foreground = new Color(foreground.getRGB());
    }
    comboBox.setForeground(foreground);
  }

  protected void updateBackground()
  {
    Color background = datePicker.getBackground();
    if(background instanceof UIResource)
    {
      background = new Color(background.getRGB());
    }

    comboBox.setBackground(background);
    // The client property, when set, must hold a Boolean; only true also gives the editor
    // component this background.
    Boolean backgroundOnEditable = (Boolean)datePicker.getClientProperty("JDatePicker.backgroundOnEditable");
    if((backgroundOnEditable != null) && backgroundOnEditable)
    {
      comboBox.getEditor().getEditorComponent().setBackground(background);
    }
  }

  protected void updateTimeZone()
  {
    // Repainting makes DateRenderer redraw the text the picker formats, which depends on its time
    // zone.
    comboBox.repaint();
    monthView.setTimeZone(datePicker.getTimeZone());
  }

  protected void updateDateFormat()
  {
    // A new renderer is installed so the combo redraws using the new format.
    comboBox.setRenderer(new DateRenderer(this));
  }

  /**
   * Mirrors the picker's model for the month view: mode, empty-selection flag and selected dates
   * are copied from the wrapped model whenever it reports a change, while selectability and the
   * minimum and maximum dates are delegated straight to it.
   */
  private class SyncedDateSelectionModel extends DefaultDateSelectionModel
  {

    private DateSelectionModel selectionModel;

    private DateSelectionListener listener;

    public SyncedDateSelectionModel(final DateSelectionModel amodel)
    {
      selectionModel = amodel;
      // The listener is kept in a field so releaseSyncedModel can detach it; the initial copy runs
      // after registration.
      selectionModel.addDateSelectionListener(listener = new DateSelectionListener()
      {
        public void selectionModeChanged(DateSelectionEvent event)
        {
          applySelectionMode(amodel.getSelectionMode());
        }

        public void emptySelectionAllowedChanged(DateSelectionEvent event)
        {
          applyEmptySelectionAllowed(amodel.isEmptySelectionAllowed());
        }

        public void dateSelectionChanged(DateSelectionEvent event)
        {
          applySelectedDates();
        }

        public void disabledDatesChanged(DateSelectionEvent event)
        {
          // Disabled-date changes are fired again with the wrapper as source, keeping the event's
          // date range.
          fireDisabledDatesChanged(new DateSelectionEvent(
                  SyncedDateSelectionModel.this,
                  event.getFirstDate(), event.getLastDate()
          ));
        }

        public void disabledDateSelectionAttempted(DateSelectionEvent event)
        {
        }
      });
      applySelectedDates();
      applySelectionMode(amodel.getSelectionMode());
      applyEmptySelectionAllowed(amodel.isEmptySelectionAllowed());
    }

    public boolean isDateSelectable(Date date)
    {
      return selectionModel.isDateSelectable(date);
    }

    public Date getMinimumAllowed()
    {
      return selectionModel.getMinimumAllowed();
    }

    public Date getMaximumAllowed()
    {
      return selectionModel.getMaximumAllowed();
    }

    private void applySelectionMode(DateSelectionModel.SelectionMode selectionMode)
    {
      setSelectionMode(selectionMode);
    }

    private void applyEmptySelectionAllowed(boolean emptySelectionAllowed)
    {
      // If the flag cannot be applied, the exception is swallowed and the wrapper keeps its
      // previous setting.
      try
      {
        setEmptySelectionAllowed(emptySelectionAllowed);
      }
      catch(DateSelectionException ignored)
      {
      }
    }

    private void applySelectedDates()
    {
      setSelectedDates(selectionModel.getSelectedDates());
    }

  }

  private static class DateRenderer extends DefaultListCellRenderer
  {
    private final BasicDatePickerUI ui;

    private DateRenderer(BasicDatePickerUI ui)
    {
      this.ui = ui;
    }

    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus
    )
    {
      JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // The text ignores value and always comes from the picker's formatted selected date, aligned
      // as the picker specifies.
      label.setText(ui.datePicker.getSelectedDateAsText());
      label.setHorizontalAlignment(ui.datePicker.getHorizontalAlignment());
      return label;
    }

  }

  // Layout manager that stretches its single component over the whole container.
  private class SingleComponentLayout implements LayoutManager
  {

    /**
     * Component to layout.
     */
    private Component target;

    public SingleComponentLayout()
    {
    }

    /**
     * Only a component added under the empty-string name becomes the target; removing any
     * component clears it.
     */
    public void addLayoutComponent(String name, Component target)
    {
      if(name.equals(""))
      {
        this.target = target;
      }
    }

    public void removeLayoutComponent(Component c)
    {
      target = null;
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Insets i = parent.getInsets();
      // Insets are added to the child's preferred size, e.g. 120x22 with 1-pixel insets gives
      // 122x24; minimum size equals it.
      Dimension d = target.getPreferredSize();
      Dimension size = new Dimension(d.width, d.height);
      size.width += i.left + i.right;
      size.height += i.top + i.bottom;
      return size;
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
      Insets i = parent.getInsets();
      target.setBounds(i.left, i.top, parent.getWidth() - i.right - i.left,
              parent.getHeight() - i.bottom - i.top);
    }
  }

  /**
   * This listener registers proper UI delegate for inner MonthView component.
   */
  private class MonthViewUiInstaller implements PopupListener
  {
    public void popupWillBecomeVisible(PopupEvent popupEvent)
    {
      // Runs on each popup opening while the month view has no delegate; the class name is read
      // from the UIManager key MonthViewUI and instantiated reflectively.
      JMonthView monthView = datePicker.getPopup().getMonthView();
      if(monthView.getUI() == null)
      {
        String uiClassName = (String)UIManager.get("MonthViewUI");
        try
        {
          monthView.setUI(
                  (DateUI)Class.forName(uiClassName)
                          .newInstance()
          );
          monthView.invalidate();
          // On success the listener removes itself and clears the field, so it runs once; on
          // failure it stays registered and tries again at the next opening.
          datePicker.getPopup().removePopupListener(popupListener);
          popupListener = null;
        }
        catch(Exception e)
        {
          System.err.println("Failed to register internal MonthUI delegate for " + monthView.getName());
          e.printStackTrace();
        }
      }
    }

    public void popupWillBecomeInvisible(PopupEvent popupEvent)
    {
    }

    public void visibleChanged(PopupEvent popupEvent)
    {
    }
  }

  private static class FocusGainedHandler extends FocusAdapter
  {
    private final BasicDatePickerUI ui;

    private FocusGainedHandler(BasicDatePickerUI ui)
    {
      this.ui = ui;
    }

    public void focusGained(FocusEvent focusEvent)
    {
      // Focus that lands on the picker itself is passed on to the combo box.
      ui.comboBox.requestFocus();
    }
  }

  private class DateSelectionSync extends DateSelectionAdapter
  {
    public void dateSelectionChanged(DateSelectionEvent event)
    {
      // Each selection change in the picker becomes the combo's selected item, so the shown date
      // follows it.
      Date selectedDate = datePicker.getSelectedDate();
      comboBox.setSelectedItem(selectedDate);
    }
  }

}
