// Stand-in for the host platform's popup implementation, a borderless window around a component.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.StackingPopupDispatcher;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.*;
import java.awt.*;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A JWindow around a component with an optional title above it, built through this three-argument
 * constructor; the platform's popup is instead built by its popup builder and then initialised.
 */
public class AbstractPopup implements JBPopup {
  private final JPanel myContent = new JPanel(new BorderLayout());
  private final JComponent myPreferredFocus;
  private final List<JBPopupListener> myListeners = new ArrayList<>();
  private JWindow myWindow;
  private boolean myDisposed;
  private boolean myRequestFocus = true;
  private Dimension myMinSize;
  private Dimension mySize;
  private Point myLocation;

  public AbstractPopup(JComponent component, JComponent preferredFocus, String title) {
    myPreferredFocus = preferredFocus;
    if (title != null) myContent.add(new JLabel(title), BorderLayout.NORTH);
    if (component != null) myContent.add(component, BorderLayout.CENTER);
    myContent.setBorder(BorderFactory.createLineBorder(Color.GRAY));
  }

  @Override public JComponent getContent() { return myContent; }
  @Override public void show(RelativePoint point) { showAt(point.getScreenPoint(), point.getComponent()); }
  @Override public void show(Component owner) { showInCenterOf(owner); }
  @Override public void showUnderneathOf(Component c) { show(new RelativePoint(c, new Point(0, c.getHeight()))); }
  @Override public void showInCenterOf(Component c) {
    // a component no longer on screen (the item of a menu that closed) centres the popup on the window the user sees
    Window shown = c.isShowing() ? null : com.intellij.openapi.wm.WindowManager.getInstance().suggestParentWindow(null);
    if (shown != null) c = shown;
    Dimension size = getPreferredPopupSize();
    show(new RelativePoint(c, new Point((c.getWidth() - size.width) / 2, (c.getHeight() - size.height) / 2)));
  }
  @Override public void showInScreenCoordinates(Component owner, Point point) { showAt(point, owner); }

  protected Dimension getPreferredPopupSize() {
    Dimension d = mySize != null ? new Dimension(mySize) : myContent.getPreferredSize();
    if (myMinSize != null) { d.width = Math.max(d.width, myMinSize.width); d.height = Math.max(d.height, myMinSize.height); }
    return d;
  }

  protected void showAt(Point screenPoint, Component owner) {
    if (myDisposed) throw new IllegalStateException("Popup was already disposed");
    for (JBPopupListener l : new ArrayList<>(myListeners)) l.beforeShown(new LightweightWindowEvent(this));
    StackingPopupDispatcher.getInstance().onPopupShown(this);
    if (GraphicsEnvironment.isHeadless()) return;
    Window ownerWindow = owner == null ? null : owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor(owner);
    // In this stub a popup always gets a heavyweight window of its own, whereas the platform can
    // also place a popup in the owner window's layered pane.
    myWindow = new JWindow(ownerWindow);
    myWindow.setFocusableWindowState(myRequestFocus && myPreferredFocus != null);
    myWindow.getContentPane().add(myContent);
    myWindow.setSize(getPreferredPopupSize());
    myWindow.setLocation(screenPoint);
    myLocation = screenPoint;
    myWindow.setVisible(true);
    // the popup's window takes the focus from its owner, so its component answers the keys
    if (myRequestFocus && myPreferredFocus != null) myPreferredFocus.requestFocus();
    closeOnClickOutside(myWindow, this::dispatchKeyEvent, this::cancel);
  }

  /** A popup shown in a window of its own (a dialog) closes as this one does: on Escape and on a mouse press outside it, through cancel. */
  public static void closeAsPopup(Window window, Runnable cancel) { closeOnClickOutside(window, e -> cancelOnEscape(e, cancel), cancel); }

  /**
   * While the window shows, the keys pressed in it or in a window it owns (a popup opened from it) go to keys first, and a mouse
   * press outside them (another tab, the editor) runs cancel; both end with the window.
   */
  private static void closeOnClickOutside(Window window, java.util.function.Predicate<KeyEvent> keys, Runnable cancel) {
    KeyEventDispatcher dispatcher = e -> window.isShowing() && isInside(window, e.getComponent()) && keys.test(e);
    AWTEventListener clicks = e -> {
      if (e.getID() == MouseEvent.MOUSE_PRESSED && window.isShowing() && !isInside(window, ((MouseEvent)e).getComponent())) cancel.run();
    };
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
    Toolkit.getDefaultToolkit().addAWTEventListener(clicks, AWTEvent.MOUSE_EVENT_MASK);
    window.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override public void windowClosed(java.awt.event.WindowEvent e) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
        Toolkit.getDefaultToolkit().removeAWTEventListener(clicks);
      }
    });
  }

  /** Whether the component is in the window or in a window it owns. */
  private static boolean isInside(Window window, Component c) {
    for (Window w = c == null || c instanceof Window ? (Window)c : SwingUtilities.getWindowAncestor(c); w != null; w = w.getOwner()) if (w == window) return true;
    return false;
  }

  private static boolean cancelOnEscape(KeyEvent e, Runnable cancel) {
    if (e.getID() != KeyEvent.KEY_PRESSED || e.getKeyCode() != KeyEvent.VK_ESCAPE) return false;
    cancel.run();
    return true;
  }

  @Override public void cancel() { close(false); }
  @Override public void closeOk(InputEvent e) { close(true); }
  private void close(boolean ok) {
    if (myDisposed) return;
    if (!ok && !canClose()) return;
    myDisposed = true;
    StackingPopupDispatcher.getInstance().onPopupHidden(this);
    if (myWindow != null) { myWindow.setVisible(false); myWindow.dispose(); myWindow = null; }
    for (JBPopupListener l : new ArrayList<>(myListeners)) l.onClosed(new LightweightWindowEvent(this, ok));
  }
  @Override public void dispose() { close(true); }
  /**
   * Always true in this stub, so cancel always closes; the platform's popup asks the cancel
   * callback given to its builder, which can stop the close.
   */
  @Override public boolean canClose() { return true; }
  @Override public boolean isVisible() { return myWindow != null && myWindow.isVisible(); }
  @Override public boolean isDisposed() { return myDisposed; }
  @Override public boolean isFocused() { return myWindow != null && myWindow.isFocused(); }
  @Override public void setMinimumSize(Dimension size) { myMinSize = size; }
  @Override public void setSize(Dimension size) { mySize = size; if (myWindow != null) myWindow.setSize(size); }
  @Override public Dimension getSize() { return myWindow != null ? myWindow.getSize() : getPreferredPopupSize(); }
  @Override public void setLocation(Point p) { myLocation = p; if (myWindow != null) myWindow.setLocation(p); }
  @Override public Point getLocationOnScreen() { return myWindow != null ? myWindow.getLocationOnScreen() : myLocation; }
  @Override public void addListener(JBPopupListener l) { myListeners.add(l); }
  @Override public void removeListener(JBPopupListener l) { myListeners.remove(l); }
  @Override public void setRequestFocus(boolean b) { myRequestFocus = b; }
  @Override public boolean dispatchKeyEvent(KeyEvent e) { return cancelOnEscape(e, this::cancel); }
  public Window getPopupWindow() { return myWindow; }
}
