// Stand-in for the host platform's application: the root container, the event thread and a pool of threads.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;

import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.*;

public class ApplicationImpl extends ComponentManagerImpl implements com.intellij.openapi.application.ex.ApplicationEx {
  private final boolean myUnitTestMode;
  private final boolean myHeadless;
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "ApplicationImpl pooled thread");
    t.setDaemon(true);
    return t;
  });

  public ApplicationImpl(boolean unitTestMode, boolean headless) {
    super(null);
    myUnitTestMode = unitTestMode;
    myHeadless = headless || GraphicsEnvironment.isHeadless();
    registerInstance(Application.class, this);
  }

  /** Ends being the application only once its own disposal is over, so components and services still see it then. */
  private final com.intellij.openapi.Disposable myInstallation = com.intellij.openapi.util.Disposer.newDisposable("application installation");

  /** Makes this the application until it is disposed. */
  public void install() {
    ApplicationManager.setApplication(this, myInstallation);
  }

  protected File getStateFile(String fileName) { return new File(PathManager.getOptionsPath(), fileName); }

  public void invokeLater(Runnable runnable) { invokeLater(runnable, ModalityState.defaultModalityState(), null); }

  public void invokeLater(Runnable runnable, Condition<?> expired) { invokeLater(runnable, ModalityState.defaultModalityState(), expired); }

  public void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable, state, null); }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired) {
    LaterInvocator.invokeLater(runnable, state, expired);
  }

  public void invokeAndWait(Runnable runnable) {
    if (isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      if (e.getCause() instanceof Error) throw (Error)e.getCause();
      throw new RuntimeException(e.getCause());
    }
  }

  /**
   * The modality state is ignored, unlike the platform, which waits until that state allows the
   * runnable.
   */
  public void invokeAndWait(Runnable runnable, ModalityState state) { invokeAndWait(runnable); }

  public boolean isDispatchThread() { return SwingUtilities.isEventDispatchThread(); }

  public void assertIsDispatchThread() {
    if (!isDispatchThread()) throw new IllegalStateException("Access is allowed from the event dispatch thread only; current thread: " + Thread.currentThread());
  }

  /**
   * Always true, while the platform allows reads only on the event thread or inside a read action.
   */
  public boolean isReadAccessAllowed() { return true; }

  /**
   * True for any code on the event thread, whereas the platform also requires a write action to be
   * running.
   */
  public boolean isWriteAccessAllowed() { return isDispatchThread(); }

  /**
   * Checks nothing, unlike the platform, which reports an error when read access is not allowed.
   */
  public void assertReadAccessAllowed() { }

  public void assertWriteAccessAllowed() {
    if (!isWriteAccessAllowed()) throw new IllegalStateException("Write access is allowed from the event dispatch thread only");
  }

  /**
   * Takes no lock: read and write actions just run on the calling thread, and runWriteAction does
   * not insist on the event thread as the platform does.
   */
  public void runReadAction(Runnable action) { action.run(); }

  public <T> T runReadAction(Computable<T> computation) { return computation.compute(); }

  public <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computation) throws E { return computation.compute(); }

  public void runWriteAction(Runnable action) { action.run(); }

  public <T> T runWriteAction(Computable<T> computation) { return computation.compute(); }

  public <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computation) throws E { return computation.compute(); }

  /** Reads need no lock here (writes happen on the event thread); the token is there to be given back. */
  public AccessToken acquireReadActionLock() { return AccessToken.EMPTY_ACCESS_TOKEN; }

  public AccessToken acquireWriteActionLock(Class<?> marker) {
    assertWriteAccessAllowed();
    return AccessToken.EMPTY_ACCESS_TOKEN;
  }

  public Future<?> executeOnPooledThread(Runnable action) { return myPool.submit(action); }

  public <T> Future<T> executeOnPooledThread(Callable<T> action) { return myPool.submit(action); }

  /**
   * Always false, as no write action ever waits here.
   */
  public boolean isWriteActionPending() { return false; }

  private volatile boolean mySaveAllowed = true;

  public boolean isSaveAllowed() { return mySaveAllowed; }

  public void setSaveAllowed(boolean value) { mySaveAllowed = value; }

  public boolean isUnitTestMode() { return myUnitTestMode; }

  public boolean isHeadlessEnvironment() { return myHeadless; }

  public boolean isInternal() { return Boolean.getBoolean("idea.is.internal"); }

  public boolean isPlayBackTestMode() { return false; }

  public boolean isCommandLine() { return myHeadless; }

  public void saveAll() {
    if (!mySaveAllowed) return;
    com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
    ProjectManager projectManager = getComponent(ProjectManager.class);
    if (projectManager != null) for (Project p : projectManager.getOpenProjects()) p.save();
    saveState();
  }

  public void exit() {
    Disposer.dispose(this);
    if (!myUnitTestMode) System.exit(0);
  }

  public ModalityState getDefaultModalityState() { return ModalityState.defaultModalityState(); }

  public ModalityState getNoneModalityState() { return ModalityState.NON_MODAL; }

  public ModalityState getAnyModalityState() { return ModalityState.any(); }

  public ModalityState getCurrentModalityState() { return ModalityState.current(); }

  /** Closes the open projects, then disposes the components and services. */
  public void dispose() {
    ProjectManager projectManager = getComponent(ProjectManager.class);
    if (projectManager != null) for (Project p : projectManager.getOpenProjects()) projectManager.closeProject(p);
    super.dispose();
    myPool.shutdownNow();
    com.intellij.openapi.util.Disposer.dispose(myInstallation);
  }

}
