package com.quasavik.component.date.swing.plaf.basic;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Editor of an editable date picker's combo box: the bound text field, which always shows the
 * picker's date whatever item the combo box hands it.
 */
class T implements ComboBoxEditor {

    private final Q binding;

    T(Q binding) {
        this.binding = binding;
    }

    public Component getEditorComponent() {
        return binding.C();
    }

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
        binding.C().selectAll();
    }

    public void addActionListener(ActionListener l) {
        binding.C().addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        binding.C().removeActionListener(l);
    }
}
