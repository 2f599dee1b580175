// Stand-in for the host platform's later invocator: runs UI-thread work under a modality state, holding back work a showing modal dialog doesn't allow until it closes, and tells listeners when modal dialogs come and go.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ModalityStateListener;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;

import javax.swing.SwingUtilities;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaterInvocator {
  private static final List<ModalityStateListener> listeners = new CopyOnWriteArrayList<>();
  private static final List<Object[]> queue = new ArrayList<>();
  private static volatile Dialog leaving;

  static {
    // Modal dialogs are seen coming and going through the window events of the toolkit.
    Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
      if (!(event.getSource() instanceof Dialog) || !((Dialog)event.getSource()).isModal()) return;
      if (event.getID() == WindowEvent.WINDOW_OPENED) enterModal(event.getSource());
      else if (event.getID() == WindowEvent.WINDOW_CLOSED) leaveModal(event.getSource());
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  /** While the listeners hear of a dialog going away, that dialog still counts as showing. */
  public static Dialog getLeavingDialog() { return leaving; }

  public static void addModalityStateListener(ModalityStateListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public static boolean isInModalContext() { return ModalityState.current() != ModalityState.NON_MODAL; }

  public static void enterModal(Object modalEntity) {
    for (ModalityStateListener listener : listeners) listener.beforeModalityStateChanged(true);
    flushLater();
  }

  public static void leaveModal(Object modalEntity) {
    leaving = modalEntity instanceof Dialog ? (Dialog)modalEntity : null;
    try {
      for (ModalityStateListener listener : listeners) listener.beforeModalityStateChanged(false);
    }
    finally {
      leaving = null;
    }
    flushLater();
  }

  public static void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired) {
    synchronized (queue) { queue.add(new Object[]{runnable, state, expired}); }
    flushLater();
  }

  private static void flushLater() { SwingUtilities.invokeLater(LaterInvocator::flush); }

  /** Runs, in order, the queued work that the current modality allows. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void flush() {
    while (true) {
      Object[] next = null;
      ModalityState current = ModalityState.current();
      synchronized (queue) {
        for (Iterator<Object[]> it = queue.iterator(); it.hasNext(); ) {
          Object[] item = it.next();
          ModalityState state = (ModalityState)item[1];
          if (state == null || !current.dominates(state)) { it.remove(); next = item; break; }
        }
      }
      if (next == null) return;
      Condition expired = (Condition)next[2];
      try {
        if (expired == null || !expired.value(null)) ((Runnable)next[0]).run();
      }
      catch (RuntimeException | Error e) {
        flushLater();
        throw e;
      }
    }
  }
}
