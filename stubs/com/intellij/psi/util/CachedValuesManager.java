// Stand-in for the host platform's cached values of a project: a value is computed again once a tracker it depends on has moved on.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

public class CachedValuesManager {
  private final Project project;

  private CachedValuesManager(Project project) { this.project = project; }

  public static CachedValuesManager getManager(Project project) { return new CachedValuesManager(project); }

  /**
   * trackValue is ignored here.
   */
  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValue<T>() {
      private CachedValueProvider.Result<T> result;
      private long[] stamps;

      public synchronized T getValue() {
        if (!hasUpToDateValue()) {
          result = provider.compute();
          stamps = stampsOf(result);
        }
        return result == null ? null : result.getValue();
      }

      public synchronized boolean hasUpToDateValue() {
        return result != null && java.util.Arrays.equals(stamps, stampsOf(result));
      }
    };
  }

  private long[] stampsOf(CachedValueProvider.Result<?> result) {
    if (result == null) return new long[0];
    Object[] deps = result.getDependencyItems();
    long[] stamps = new long[deps.length];
    for (int i = 0; i < deps.length; i++) {
      Object d = deps[i] == PsiModificationTracker.MODIFICATION_COUNT ? PsiModificationTracker.getInstance(project) : deps[i];
      // Only ModificationTracker dependencies count here: others stamp 0 and never go stale, while
      // the platform also tracks elements, files and documents.
      stamps[i] = d instanceof ModificationTracker ? ((ModificationTracker)d).getModificationCount() : 0;
    }
    return stamps;
  }
}
