package com.quasavik.component.date;

import com.quasavik.component.date.event.DateSelectionListener;

import java.util.Date;
import java.util.TimeZone;

/**
 * Selection model for the date component.
 */
public interface DateSelectionModel {

    /**
     * Type-safe enumeration: the private constructor limits instances to the three constants, so
     * identity comparison is enough.
     */
    public static final class SelectionMode {
       public static final SelectionMode SINGLE = new SelectionMode( "Single" );
       public static final SelectionMode SINGLE_INTERVAL = new SelectionMode( "Single Interval" );
       public static final SelectionMode MULTIPLE_INTERVAL = new SelectionMode( "Multiple Interval" );
       /**
        * Lists every mode in declaration order, for callers that iterate or offer a choice.
        */
       public static final SelectionMode[] VALUES = {
          SINGLE,
          SINGLE_INTERVAL,
          MULTIPLE_INTERVAL
       };

       private String label;

       private SelectionMode( String label ) {
          this.label = label;
       }

       public String toString() {
          return label;
       }
    }

    /**
     * The time zone used when the model interprets the dates it holds.
     */
    void setTimeZone( TimeZone timeZone );
    TimeZone getTimeZone();

    /**
     * The selection mode determines whether the calender supports disjoint selections.
     *
     * If <code>mode</code> is set to <code>SINGLE</code>, only one date can be
     * selected at a time.
     *
     * If the <code>mode</code> is <code>SINGLE_INTERVAL</code>, one contiguous
     * date range can be selected at at time.
     *
     * If the <code>mode</code> is <code>MULTIPLE_INTERVAL</code>, then there's no
     * restriction on what can be selected.
     *
     * @param mode The mode to set.
     */
    void setSelectionMode( SelectionMode mode );
    SelectionMode getSelectionMode();

    /**
     * Set whether the selection may be empty.
     *
     * @param allowed Whether an empty selection is allowed.
     */
    void setEmptySelectionAllowed( boolean allowed ) throws DateSelectionException;
    /**
     * Reports the flag set by setEmptySelectionAllowed.
     */
    boolean isEmptySelectionAllowed();

    /**
     * Whether the given date may become part of the selection.
     */
    boolean isDateSelectable( Date date );

    /**
     * Get the date that is the lowest that can be selected.
     *
     * @return A <code>Date</code> that represents the lower end of the range of
     * selectable dates.
     */
    Date getMinimumAllowed();

    /**
     * Get the date that is the greatest that can be selected.
     *
     * @return A <code>Date</code> that represents the upper end of the range of
     * selectable dates.
     */
    Date getMaximumAllowed();

    /** Returns true if the date is selected. */
    boolean isDateSelected( Date date );

    /**
     * Sets the dates to be selected - previous ones are set to not be selected.
     *
     * @param newDates The new dates to set.
     */
    void setSelectedDates( Date[] newDates );

    /**
     * Returns an array of all the dates currently selected.
     *
     * @return An array of all dates currently selected.
     */
    Date[] getSelectedDates();

    /**
     * The anchor and lead dates mark the two ends of the most recent selection gesture.
     */
    Date getAnchorSelectionDate();
    void setAnchorSelectionDate( Date date );

    Date getLeadSelectionDate();
    void setLeadSelectionDate( Date date );

    /**
     * Replaces the current selection with the range between the two dates.
     */
    void setDateSelectionIterval( Date date1, Date date2 );
    /**
     * Adds the range between the two dates to the current selection.
     */
    void addDateSelectionInterval( Date date1, Date date2 );
    /**
     * Removes the range between the two dates from the selection; passing the same date twice
     * removes one day.
     */
    void removeDateSelectionInterval( Date date1, Date date2 );
    void removeAllDates();

    /**
     * Listeners are told about selection, mode, disabled date and empty selection changes.
     */
    void addDateSelectionListener( DateSelectionListener listener );
    void removeDateSelectionListener( DateSelectionListener listener );
}
