/*
 * Builds a window where a date picker and a date field are both bound through
 * DateEditComponentAdapter to one ValueHolder that starts at the current time. A label below
 * mirrors that value on each change, and a month view fills the centre.
 */
import com.jgoodies.binding.value.ValueHolder;
import com.quasavik.component.date.swing.JDateField;
import com.quasavik.component.date.swing.JDatePicker;
import com.quasavik.component.date.swing.JMonthView;
import com.quasavik.component.date.swing.binding.DateEditComponentAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example: an editable date picker and a date field bound to one value, beside a month view.
 */
public class DateComponentsExample {

    public static void main(String[] args) {
        // Every component is created and shown inside this task on the Swing event dispatch
        // thread.
        SwingUtilities.invokeLater(() -> {
            ValueHolder value = new ValueHolder(new Date());
            JLabel valueLabel = new JLabel("Value: " + value.getValue());
            // The label is rewritten on every value change, so an edit that reaches the holder
            // through the picker or the field shows up here.
            value.addValueChangeListener(e -> valueLabel.setText("Value: " + value.getValue()));

            JDatePicker picker = new JDatePicker();
            picker.setEditable(true);
            DateEditComponentAdapter.bind(picker, value);
            JDateField field = new JDateField();
            // The field is bound to the same holder as the picker.
            DateEditComponentAdapter.bind(field, value);

            JPanel edits = new JPanel(new FlowLayout(FlowLayout.LEFT));
            edits.add(new JLabel("Picker:"));
            edits.add(picker);
            edits.add(new JLabel("Field:"));
            edits.add(field);

            JFrame frame = new JFrame("Date components");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(edits, BorderLayout.NORTH);
            // The month view is given no binding, so it does not follow the held value.
            frame.add(new JMonthView(), BorderLayout.CENTER);
            frame.add(valueLabel, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
