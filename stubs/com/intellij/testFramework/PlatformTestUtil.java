// Stand-in for the host platform's test helpers used here: waiting on a promise while the UI runs, and printing a tree.
package com.intellij.testFramework;

import org.jetbrains.concurrency.Promise;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.awt.*;

public class PlatformTestUtil {
  public static <T> T waitForPromise(Promise<T> promise) {
    long deadline = System.currentTimeMillis() + 2 * 60 * 1000;
    while (promise.getState() == Promise.State.PENDING) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("Promise is not resolved in 2 minutes");
      dispatchPendingEvents();
    }
    try {
      return promise.blockingGet(0);
    }
    catch (Exception e) {
      throw new AssertionError("Promise rejected", e);
    }
  }

  private static void dispatchPendingEvents() {
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    try {
      if (!EventQueue.isDispatchThread() || queue.peekEvent() == null) { Thread.sleep(1); return; }
      AWTEvent event = queue.getNextEvent();
      Object source = event.getSource();
      if (event instanceof ActiveEvent) ((ActiveEvent)event).dispatch();
      else if (source instanceof Component) ((Component)source).dispatchEvent(event);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new AssertionError(e);
    }
  }

  /** One line per node, indented by depth; expanded nodes start with '-', collapsed ones with '+'; selected nodes in brackets. */
  public static String print(JTree tree, boolean withSelection) {
    StringBuilder sb = new StringBuilder();
    TreeModel model = tree.getModel();
    Object root = model.getRoot();
    if (root != null) print(tree, new TreePath(root), 0, withSelection, sb);
    return sb.toString();
  }

  private static void print(JTree tree, TreePath path, int depth, boolean withSelection, StringBuilder sb) {
    Object node = path.getLastPathComponent();
    TreeModel model = tree.getModel();
    boolean leaf = model.isLeaf(node);
    boolean expanded = tree.isExpanded(path);
    if (depth > 0 || tree.isRootVisible()) {
      sb.append(" ".repeat(depth)).append(leaf ? "" : expanded ? "-" : "+");
      boolean selected = withSelection && tree.isPathSelected(path);
      sb.append(selected ? "[" : "").append(node).append(selected ? "]" : "").append('\n');
    }
    if (leaf || !expanded && (depth > 0 || tree.isRootVisible())) return;
    for (int i = 0; i < model.getChildCount(node); i++)
      print(tree, path.pathByAddingChild(model.getChild(node, i)), depth + 1, withSelection, sb);
  }
}
