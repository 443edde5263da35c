/*
 * Helpers for Swing tests. onEdt runs a step on the event dispatch thread and hands its failures
 * back to the caller. show puts components in a packed, visible frame and records it, so that
 * disposeFrames can later dispose every recorded frame on the event thread. date builds UTC dates.
 * Input reaches a component either as synthetic events dispatched straight to it or through a
 * Robot that drives the real pointer and keyboard.
 */
package com.quasavik.component.date.swing.plaf.basic;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Runs test steps on the event thread, shows components in frames and sends them input events.
 */
class SwingSupport {
    static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Frames opened by show are kept here until disposeFrames disposes them and empties the list.
     */
    private static final List<JFrame> frames = new ArrayList<>();

    interface Step {
        void run() throws Exception;
    }

    /**
     * Any exception from the step, checked or not, is wrapped in a RuntimeException inside the
     * lambda, so it reaches the caller as that wrapper with the original as its cause. An Error
     * such as a failed assertion is rethrown as itself.
     */
    static void onEdt(Step step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    static JFrame show(JComponent... components) {
        JFrame frame = new JFrame();
        frame.setLayout(new java.awt.FlowLayout());
        for (JComponent c : components) {
            frame.add(c);
        }
        frame.pack();
        frame.setVisible(true);
        frames.add(frame);
        return frame;
    }

    static void disposeFrames() throws Exception {
        onEdt(() -> {
            for (JFrame frame : frames) {
                frame.dispose();
            }
            frames.clear();
        });
    }

    /**
     * The month is the zero-based Calendar month and clear() zeroes the time, so the result is
     * midnight UTC. The calendar is lenient, so date(2020, 1, 30) rolls over to 1 March 2020.
     */
    static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Aims at the middle of r in c's own coordinates. The n-th press, release and click carry
     * click count n, so clicks = 2 gives a single click and then a double click. Only the press
     * has the button-down mask, because the button is no longer held on release.
     */
    static void click(Component c, Rectangle r, int clicks, int modifiers) {
        Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        for (int count = 1; count <= clicks; count++) {
            long when = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, modifiers | InputEvent.BUTTON1_DOWN_MASK,
                    p.x, p.y, count, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, modifiers, p.x, p.y, count, false,
                    MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, modifiers, p.x, p.y, count, false,
                    MouseEvent.BUTTON1));
        }
    }

    static void click(Component c) {
        click(c, new Rectangle(c.getSize()), 1, 0);
    }

    /** Clicks the middle of the component with the mouse, then waits until the events are handled. */
    static void robotClick(Robot robot, Component c) throws Exception {
        robot.waitForIdle();
        // A one-element array holds the point because the lambda can't assign a local. The point
        // is read on the event thread after pending events have been handled.
        Point[] middle = new Point[1];
        onEdt(() -> {
            middle[0] = c.getLocationOnScreen();
            middle[0].translate(c.getWidth() / 2, c.getHeight() / 2);
        });
        robot.mouseMove(middle[0].x, middle[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /** Types a key where the keyboard focus is, then waits until the events are handled. */
    static void robotKey(Robot robot, int keyCode) {
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        robot.waitForIdle();
    }

    static void key(Component c, int keyCode, int modifiers) {
        long when = System.currentTimeMillis();
        // Only pressed and released are sent, with no typed event and no key char.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, when, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, when, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }
}
