/*
 * Keeps a date model in step with a JGoodies ValueModel both ways: dates set here are written to
 * the value model, and a listener reads value changes back in. Field limits come from a wrapped
 * date model if given, otherwise from the default rules. bind swaps a component's model for an
 * adapter wrapping that old model.
 */
package com.quasavik.component.date.swing.binding;

import com.jgoodies.binding.value.ValueModel;
import com.quasavik.component.date.DateModel;
import com.quasavik.component.date.DefaultDateModel;
import com.quasavik.component.date.swing.JDateEditComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

public class DateEditComponentAdapter extends DefaultDateModel {

    private final ValueModel subject;
    private final DateModel dateModel;

    /**
     * A null subject throws NullPointerException; a null dateModel is allowed and falls back to
     * default limits.
     */
    public DateEditComponentAdapter(final ValueModel subject, final DateModel dateModel) {
        if(subject == null) {
            throw new NullPointerException("The subject must not be null.");
        } else {
            this.subject = subject;
            this.dateModel = dateModel;
            this.subject.addValueChangeListener(new SubjectValueChangeHandler());
            // Runs after the listener is attached, and also writes the value straight back to the
            // subject.
            setDate((Date)this.subject.getValue());
        }
    }

    @Override
    public void setDate(final Date date) {
        super.setDate(date);
        // The subject is null only if setDate runs before the constructor assigns it.
        if(this.subject != null) {
            this.subject.setValue(date);
        }
    }

    @Override
    public Date getDate() {
        return super.getDate();
    }

    @Override
    public int getMaximumAllowed(final int field, final Date date) {
        if(this.dateModel != null) {
            return this.dateModel.getMaximumAllowed(field, date);
        } else {
            return super.getMaximumAllowed(field, date);
        }
    }

    @Override
    public int getMinimumAllowed(final int field, final Date date) {
        if(this.dateModel != null) {
            return this.dateModel.getMinimumAllowed(field, date);
        } else {
            return super.getMinimumAllowed(field, date);
        }
    }

    public static void bind(final JDateEditComponent component, final ValueModel valueModel) {
        // Wrapping the old model keeps its limits after binding.
        component.setDateModel(new DateEditComponentAdapter(valueModel, component.getDateModel()));
        component.commitEdit();
    }

    private class SubjectValueChangeHandler implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The cast requires the subject to hold a Date or null.
            DateEditComponentAdapter.this.setDate((Date)subject.getValue());
        }
    }
}
