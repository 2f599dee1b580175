// Stand-in for the host platform's installer of speed search and other tree/list behaviour.
package com.intellij.ui;

import javax.swing.*;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;

public class TreeUIHelper {
  private static final TreeUIHelper ourInstance = new TreeUIHelper();
  public static TreeUIHelper getInstance() { return ourInstance; }

  /** Typing in the list selects the next row whose text starts with the typed characters. */
  public void installListSpeedSearch(JList<?> list) { installListSpeedSearch(list, String::valueOf); }
  public <T> void installListSpeedSearch(JList<T> list, Function<? super T, String> toText) {
    list.addKeyListener(new KeyAdapter() {
      private final StringBuilder typed = new StringBuilder();
      private long last;
      @Override public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c)) return;
        if (e.getWhen() - last > 1000) typed.setLength(0);
        last = e.getWhen();
        typed.append(Character.toLowerCase(c));
        for (int i = 0; i < list.getModel().getSize(); i++) {
          if (toText.apply(list.getModel().getElementAt(i)).toLowerCase().startsWith(typed.toString())) {
            list.setSelectedIndex(i);
            list.ensureIndexIsVisible(i);
            return;
          }
        }
      }
    });
  }
  public void installTreeSpeedSearch(JTree tree) { }
  public void installToolTipHandler(JComponent component) { }
}
