// Stand-in for the host platform's guard that runs model-changing code as transactions on the Swing thread.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;

public abstract class TransactionGuard {
  private static final TransactionGuard ourInstance = new TransactionGuardImpl();
  public static TransactionGuard getInstance() { return ourInstance; }

  /** Runs the transaction on the Swing thread and waits for it. */
  public abstract void submitTransactionAndWait(Runnable transaction);
  /** Runs the transaction later on the Swing thread, unless parentDisposable is disposed by then. */
  public void submitTransactionLater(Disposable parentDisposable, Runnable transaction) {
    SwingUtilities.invokeLater(() -> { if (!Disposer.isDisposed(parentDisposable)) transaction.run(); });
  }
  public static void submitTransaction(Disposable parentDisposable, Runnable transaction) {
    if (SwingUtilities.isEventDispatchThread()) transaction.run(); else getInstance().submitTransactionLater(parentDisposable, transaction);
  }
}
