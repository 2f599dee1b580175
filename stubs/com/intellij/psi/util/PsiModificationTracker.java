// Stand-in for the host platform's count of program structure changes in a project; its key as a dependency means "any change".
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public class PsiModificationTracker implements ModificationTracker {
  public static final Key<Object> MODIFICATION_COUNT = Key.create("MODIFICATION_COUNT");
  private static final Key<PsiModificationTracker> INSTANCE = Key.create("PsiModificationTracker");
  private final AtomicLong count = new AtomicLong();

  public static PsiModificationTracker getInstance(Project project) {
    synchronized (project) {
      PsiModificationTracker t = project.getUserData(INSTANCE);
      if (t == null) project.putUserData(INSTANCE, t = new PsiModificationTracker());
      return t;
    }
  }

  public long getModificationCount() { return count.get(); }

  public void incCounter() { count.incrementAndGet(); }
}
