/*
 * Shows a month's year in a right-aligned label beside stacked up and down arrow buttons, keeping
 * the label current through listeners on the JMonth. Each arrow's action runs once per click
 * through the button and repeatedly through a Swing timer while the left mouse button is held on
 * an enabled arrow. The actions come from setUpAction and setDownAction; until they are set the
 * arrows do nothing.
 */
package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.JMonth;
import com.quasavik.component.date.swing.event.MonthModelAdapter;
import com.quasavik.component.date.swing.event.MonthModelEvent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Shows the year of a month with up and down arrow buttons that repeat while held.
 */
class YearNavigationPanel extends JPanel
{
  JLabel yearLabel;

  private BasicArrowButton upButton;
  private BasicArrowButton downButton;

  /**
   * Both timers wait 300 ms before the first repeat and then fire every 60 ms, so a one-second
   * hold repeats 12 times and a hold under 300 ms repeats none.
   */
  Timer upTimer = new Timer(60, null);
  Timer downTimer;

  public YearNavigationPanel(final JMonth month)
  {
    upTimer.setInitialDelay(300);

    downTimer = new Timer(60, null);
    downTimer.setInitialDelay(300);

    yearLabel = new JLabel();
    yearLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    yearLabel.setText("" + month.getYear());
    yearLabel.setBorder(null);

    upButton = new BasicArrowButton(SwingConstants.NORTH)
    {
      public Dimension getPreferredSize()
      {
        // Each arrow is 16 pixels wide and half the label's preferred height, so a 20-pixel label
        // gives two 16x10 arrows stacked in column 1 while the label spans both rows.
        return new Dimension(16, yearLabel.getPreferredSize().height / 2);
      }
    };
    upButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        if(SwingUtilities.isLeftMouseButton(event))
        {
          if(event.getComponent().isEnabled())
          {
            upTimer.start();
          }
        }
      }

      public void mouseReleased(MouseEvent event)
      {
        // Any release stops the repeat, whichever mouse button it is.
        upTimer.stop();
      }
    });

    downButton = new BasicArrowButton(SwingConstants.SOUTH)
    {
      public Dimension getPreferredSize()
      {
        return new Dimension(16, yearLabel.getPreferredSize().height / 2);
      }
    };
    downButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        if(SwingUtilities.isLeftMouseButton(event))
        {
          if(event.getComponent().isEnabled())
          {
            downTimer.start();
          }
        }
      }

      public void mouseReleased(MouseEvent event)
      {
        downTimer.stop();
      }
    });

    setLayout(new GridBagLayout());
    add(yearLabel, new GridBagConstraints(0, 0, 1, 2, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(upButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(downButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Add listeners to update year label when it changes.
    month.addMonthModelListener(new MonthModelAdapter()
    {
      public void monthChanged(MonthModelEvent event)
      {
        yearLabel.setText("" + month.getYear());
      }
    });
    month.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        // Of the JMonth's property changes, only monthModel updates the label; monthChanged events
        // cover changes within the model.
        if(event.getPropertyName().equals("monthModel"))
        {
          yearLabel.setText("" + month.getYear());
        }
      }
    });
  }

  public void setFont(Font font)
  {
    // JPanel's constructor installs a look-and-feel font before yearLabel is assigned, so the null
    // check is needed; the font goes only to the label, not to the panel or arrows.
    if(yearLabel != null)
    {
      yearLabel.setFont(font);
    }
  }

  public void setUpAction(Action action)
  {
    upButton.setAction(action);
    // Each call replaces the button's action but adds another timer listener, so after repeated
    // calls holding the arrow runs every action added.
    upTimer.addActionListener(action);
  }

  public void setDownAction(Action action)
  {
    downButton.setAction(action);
    downTimer.addActionListener(action);
  }
}
