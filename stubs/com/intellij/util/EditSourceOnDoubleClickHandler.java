// Stand-in for the host platform's double-click navigation: a double click on a tree row goes to what the tree's data names.
package com.intellij.util;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.pom.Navigatable;

import javax.swing.JTree;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EditSourceOnDoubleClickHandler {
  public static void install(JTree tree) {
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || tree.getPathForLocation(e.getX(), e.getY()) == null) return;
        Navigatable navigatable = CommonDataKeys.NAVIGATABLE.getData(DataManager.getInstance().getDataContext(tree));
        if (navigatable != null && navigatable.canNavigate()) navigatable.navigate(true);
      }
    });
  }
}
