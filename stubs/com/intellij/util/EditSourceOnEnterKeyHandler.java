// Stand-in for the host platform's Enter-key navigation: Enter on a tree goes to what the tree's data names.
package com.intellij.util;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.pom.Navigatable;

import javax.swing.JTree;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class EditSourceOnEnterKeyHandler {
  public static void install(JTree tree) {
    tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER || e.getModifiersEx() != 0) return;
        Navigatable navigatable = CommonDataKeys.NAVIGATABLE.getData(DataManager.getInstance().getDataContext(tree));
        if (navigatable == null || !navigatable.canNavigate()) return;
        navigatable.navigate(true);
        e.consume();
      }
    });
  }
}
