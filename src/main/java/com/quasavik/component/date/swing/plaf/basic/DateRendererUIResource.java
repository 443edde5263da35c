package com.quasavik.component.date.swing.plaf.basic;

import com.quasavik.component.date.swing.DateRenderer;
import com.quasavik.component.date.swing.JMonth;

import java.awt.Component;
import java.util.Date;

import javax.swing.plaf.UIResource;

/**
 * Marks a date renderer as installed by the look and feel, so that a new look and feel replaces
 * it while a renderer the application set stays.
 */
public class DateRendererUIResource implements DateRenderer, UIResource {
    private final DateRenderer renderer;

    public DateRendererUIResource(DateRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Every call passes straight to the wrapped renderer; this class adds only the UIResource
     * marker.
     */
    public Component getDateRendererComponent(JMonth month, Date date) {
        return renderer.getDateRendererComponent(month, date);
    }
}
