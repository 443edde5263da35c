/*
 * Checks that JComboBoxExt gives a combo box the UI class mapped to the installed look and feel
 * once a popup is set, and falls back to DefaultComboBoxUIExt for a look and feel with no entry.
 * It also checks that the chosen UI shows that popup. Mapping changes go through static methods,
 * so they outlast a test; the @After step restores the starting look and feel and the Metal entry.
 */
package com.quasavik.component.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

public class JComboBoxExtTest {
   /**
    * Read when JUnit creates the instance for a test, before the test changes the look and feel.
    */
   private final LookAndFeel original = UIManager.getLookAndFeel();

   /** A popup that only records whether the combo box showed it. */
   static class RecordingPopup implements ComboPopup {
      boolean visible;
      private final JList list = new JList();
      public void show() { visible = true; }
      public void hide() { visible = false; }
      public boolean isVisible() { return visible; }
      public JList getList() { return list; }
      public MouseListener getMouseListener() { return null; }
      public MouseMotionListener getMouseMotionListener() { return null; }
      public KeyListener getKeyListener() { return null; }
      public void uninstallingUI() { }
   }

   @After
   public void restoreLookAndFeel() throws Exception {
      UIManager.setLookAndFeel( original );
      // followsTheMappingOfLookAndFeelsToUIs removes this entry and then replaces it.
      JComboBoxExt.addComboBoxUI( MetalLookAndFeel.class.getName(), MetalComboBoxUIExt.class );
   }

   /** Under the given look and feel, a combo box with a popup gets the expected UI, which shows that popup. */
   private void assertPopupUsed( String lookAndFeel, final Class expectedUI ) throws Exception {
      UIManager.setLookAndFeel( lookAndFeel );
      // A failed assertion in here reaches the test as an InvocationTargetException, which fails
      // it.
      SwingUtilities.invokeAndWait( () -> {
         JComboBoxExt combo = new JComboBoxExt();
         // Before setPopup, the combo uses the look and feel's own UI, the class UIManager creates
         // for it.
         assertEquals( UIManager.getUI( combo ).getClass(), combo.getUI().getClass() );
         RecordingPopup popup = new RecordingPopup();
         combo.setPopup( popup );
         // Setting the popup swaps in the mapped UI class.
         assertEquals( expectedUI, combo.getUI().getClass() );
         // JComboBox forwards this to its UI, so the recording popup sees it only if the
         // swapped-in UI uses that popup.
         combo.setPopupVisible( true );
         assertTrue( popup.visible );
      } );
   }

   @Test
   public void usesTheGivenPopupUnderEachLookAndFeel() throws Exception {
      assertPopupUsed( MetalLookAndFeel.class.getName(), MetalComboBoxUIExt.class );
      assertPopupUsed( "com.sun.java.swing.plaf.motif.MotifLookAndFeel", MotifComboBoxUIExt.class );
      assertPopupUsed( "javax.swing.plaf.nimbus.NimbusLookAndFeel", DefaultComboBoxUIExt.class );
   }

   @Test
   public void followsTheMappingOfLookAndFeelsToUIs() throws Exception {
      JComboBoxExt.removeComboBoxUI( MetalLookAndFeel.class.getName() );
      // With no Metal entry, a Metal combo falls back to the default UI.
      assertPopupUsed( MetalLookAndFeel.class.getName(), DefaultComboBoxUIExt.class );
      JComboBoxExt.addComboBoxUI( MetalLookAndFeel.class.getName(), MotifComboBoxUIExt.class );
      assertPopupUsed( MetalLookAndFeel.class.getName(), MotifComboBoxUIExt.class );
   }
}
