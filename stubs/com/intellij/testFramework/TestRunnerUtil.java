// Stand-in for the host platform's test runner helpers.
package com.intellij.testFramework;

import com.intellij.ide.IdeEventQueue;

public class TestRunnerUtil {
  /** Makes the IDE's event queue the system one (once), so tests dispatch through it. */
  public static void replaceIdeEventQueueSafely() { IdeEventQueue.getInstance(); }
}
