package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.DateParserException;
import com.quasavik.component.date.event.DateSelectionAdapter;
import com.quasavik.component.date.event.DateSelectionEvent;
import com.quasavik.component.date.swing.JDateEditComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Binds a text field to a date edit component: the field shows the component's date in its
 * format, and text typed into it is parsed by the component's parser on Enter and when the field
 * loses focus. Text that does not parse, or that gives a date the selection model refuses, is
 * replaced by the date again.
 */
class TextFieldBinding {

    private final JTextField textField;

    final JDateEditComponent component;

    /** The text the field showed last; other text was typed since. */
    private String shownText;

    TextFieldBinding(JTextField textField, JDateEditComponent component) {
        this.textField = textField;
        this.component = component;
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter and focus loss may both commit the same text. The second call returns at
                // once, because showDate has already reset shownText.
                commit();
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
        component.addDateSelectionListener(new DateSelectionAdapter() {
            public void dateSelectionChanged(DateSelectionEvent e) {
                showDate();
            }
        });
        component.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String name = e.getPropertyName();
                if (name.equals("dateModel") || name.equals("dateFormat") || name.equals("locale")
                        || name.equals("timeZone")) {
                    showDate();
                }
            }
        });
        // Other code can push pending text into the model by running the Runnable stored under
        // this client property.
        component.putClientProperty(JDateEditComponent.COMMIT_EDIT_KEY, new Runnable() {
            public void run() {
                commit();
            }
        });
        // This sets shownText before any commit can run. Otherwise the first commit would compare
        // the text with null and parse an unchanged field.
        showDate();
    }

    /**
     * Returns the bound text field.
     */
    JTextField getTextField() {
        return textField;
    }

    /**
     * Shows the component's date, or nothing when it has none.
     */
    void showDate() {
        Date date = component.getSelectedDate();
        // A missing date is shown as an empty string, so an empty field counts as unchanged.
        shownText = date == null ? "" : component.getDateFormat().format(date);
        textField.setText(shownText);
    }

    /**
     * Parses the text typed since the date was last shown and makes it the component's date.
     */
    void commit() {
        String text = textField.getText();
        // Unchanged text is not parsed again. This way focus loss without edits never rewrites the
        // date with one rebuilt from its formatted text.
        if (text.equals(shownText)) {
            return;
        }
        try {
            Date date = component.getDateParser().parse(
                    text, component.getSelectedDate(), component.getDateFormat());
            if (component.getDateSelectionModel().isDateSelectable(date)) {
                component.getDateModel().setDate(date);
            }
        } catch (DateParserException e) {
            // the date stays as it was
        }
        // This runs whether the date changed or not, so refused or unparsable text is replaced by
        // the current date's text.
        showDate();
    }
}
