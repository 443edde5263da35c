package com.quasavik.component.date.swing.plaf.basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Editor of an editable date picker's combo box: the bound text field, which always shows the
 * picker's date whatever item the combo box hands it.
 */
class DatePickerEditor implements ComboBoxEditor {

    /**
     * Every method works on the binding's text field; the editor keeps no item of its own.
     */
    private final TextFieldBinding binding;

    DatePickerEditor(TextFieldBinding binding) {
        this.binding = binding;
    }

    public Component getEditorComponent() {
        return binding.getTextField();
    }

    /**
     * The item is ignored. The field is redrawn from the picker's date, so whatever item the combo
     * box passes, including null, never reaches the field.
     */
    public void setItem(Object item) {
        binding.showDate();
    }

    /**
     * Applies typed text first, so the combo box reads the picker's date.
     */
    public Object getItem() {
        binding.commit();
        return binding.component.getSelectedDate();
    }

    public void selectAll() {
        binding.getTextField().selectAll();
    }

    public void addActionListener(ActionListener l) {
        binding.getTextField().addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        binding.getTextField().removeActionListener(l);
    }
}
