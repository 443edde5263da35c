/*
 * Tests JDateField through its installed UI delegate inside a shown frame. Text typed into the
 * delegate's text field is committed on Enter or on focus loss. Text that cannot be parsed, or a
 * date the selection model refuses, is undone back to the current date. A field and a picker bound
 * to one ValueHolder show each other's edits. onEdt, show, date, UTC and disposeFrames come from
 * SwingSupport.
 */
package com.quasavik.component.date.swing.plaf.basic;

import static com.quasavik.component.date.swing.plaf.basic.SwingSupport.*;
import static org.junit.Assert.assertEquals;

import com.jgoodies.binding.value.ValueHolder;
import com.quasavik.component.date.DefaultDateSelectionModel;
import com.quasavik.component.date.swing.JDateField;
import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.binding.DateEditComponentAdapter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Date fields shown in a frame with their delegate from UIManager. */
public class DateFieldTest {

    /**
     * US locale, UTC and the yyyy-MM-dd format pin the text down, so assertions can compare
     * literal strings.
     */
    private static JDateField field() {
        JDateField field = new JDateField();
        field.setLocale(Locale.US);
        field.setTimeZone(UTC);
        field.setDateFormat(DatePickerTest.isoFormat());
        return field;
    }

    private static JTextField textField(JDateField field) {
        // Reads the delegate's package-visible text field. The cast holds only while the installed
        // UI is an AbstractDateFieldUI.
        return ((AbstractDateFieldUI) field.getUI()).textField;
    }

    @After
    public void tearDown() throws Exception {
        // Frames are disposed even after a failure, so no window carries over into the next test.
        disposeFrames();
    }

    @Test
    public void typedTextIsAppliedOnEnterAndFocusLossAndBadTextIsUndone() throws Exception {
        onEdt(() -> {
            JDateField field = field();
            show(field);
            JTextField text = textField(field);
            text.setText("2024-03-15");
            text.postActionEvent();
            // Months in date are zero-based: 2 is March, matching the typed "2024-03-15".
            assertEquals(date(2024, 2, 15), field.getSelectedDate());
            text.setText("2024-03-16");
            // focusLost is called directly on every listener instead of moving real focus, so the
            // test does not depend on the window gaining focus.
            for (FocusListener listener : text.getFocusListeners()) {
                listener.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST));
            }
            assertEquals(date(2024, 2, 16), field.getSelectedDate());
            text.setText("the ides of March");
            text.postActionEvent();
            assertEquals(date(2024, 2, 16), field.getSelectedDate());
            // After the rejected text, the field rewrites its text from the date it kept.
            assertEquals("2024-03-16", text.getText());
            // a date the selection model refuses is undone too
            ((DefaultDateSelectionModel) field.getDateSelectionModel()).setMaximumAllowed(date(2024, 11, 31));
            text.setText("2025-06-01");
            text.postActionEvent();
            // The maximum allowed is 31 December 2024 (month 11), so 2025-06-01 is refused and the
            // date model keeps 16 March.
            assertEquals(date(2024, 2, 16), field.getDateModel().getDate());
            assertEquals("2024-03-16", text.getText());
        });
    }

    @Test
    public void aBoundPickerAndFieldShareTheValue() throws Exception {
        onEdt(() -> {
            ValueHolder holder = new ValueHolder(date(2024, 2, 15));
            JDatePicker picker = new JDatePicker();
            picker.setTimeZone(UTC);
            picker.setDateFormat(DatePickerTest.isoFormat());
            picker.setEditable(true);
            JDateField field = field();
            DateEditComponentAdapter.bind(picker, holder);
            DateEditComponentAdapter.bind(field, holder);
            // Both components are already bound, so the field shows the holder's date as soon as
            // it is displayed.
            show(picker, field);
            JTextField fieldText = textField(field);
            assertEquals("2024-03-15", fieldText.getText());

            fieldText.setText("2024-06-30");
            fieldText.postActionEvent();
            // A commit in the field goes through the holder, and from there into the picker.
            assertEquals(date(2024, 5, 30), holder.getValue());
            assertEquals(date(2024, 5, 30), picker.getSelectedDate());

            // An editable picker keeps its text in the combo box editor, reached through
            // BasicDatePickerUI's comboBox.
            JTextField pickerText = (JTextField) ((BasicDatePickerUI) picker.getUI()).comboBox.getEditor()
                    .getEditorComponent();
            assertEquals("2024-06-30", pickerText.getText());
            pickerText.setText("2024-07-04");
            pickerText.postActionEvent();
            assertEquals(date(2024, 6, 4), holder.getValue());
            // The reverse path also works: an edit in the picker reaches the field through the
            // holder.
            assertEquals("2024-07-04", fieldText.getText());
        });
    }
}
