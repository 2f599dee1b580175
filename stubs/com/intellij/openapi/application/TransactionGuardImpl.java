// Stand-in for the host platform's transaction guard.
package com.intellij.openapi.application;

import javax.swing.*;

public class TransactionGuardImpl extends TransactionGuard {
  private boolean myUserActivity;

  @Override public void submitTransactionAndWait(Runnable transaction) {
    if (SwingUtilities.isEventDispatchThread()) { transaction.run(); return; }
    try { SwingUtilities.invokeAndWait(transaction); }
    catch (Exception e) { throw new RuntimeException(e); }
  }
  /** Runs code as if a user had started it (e.g. a click), which may start transactions. */
  public void performUserActivity(Runnable activity) {
    boolean was = myUserActivity;
    myUserActivity = true;
    try { activity.run(); } finally { myUserActivity = was; }
  }
  public boolean isInsideUserActivity() { return myUserActivity; }
}
