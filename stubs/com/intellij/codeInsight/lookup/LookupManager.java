// Stand-in for the host platform's per-project manager of the shown completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.lookup.impl.LookupManagerImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public abstract class LookupManager {
  private static final Key<LookupManager> FALLBACK = Key.create("LookupManager.fallback");

  public static LookupManager getInstance(Project project) {
    LookupManager m = project.getComponent(LookupManager.class);
    if (m != null) return m;
    synchronized (LookupManager.class) {
      m = project.getUserData(FALLBACK);
      if (m == null) project.putUserData(FALLBACK, m = new LookupManagerImpl(project));
      return m;
    }
  }

  /** The list shown in this editor, or null. */
  public static LookupEx getActiveLookup(Editor editor) {
    if (editor == null || editor.getProject() == null) return null;
    LookupEx lookup = getInstance(editor.getProject()).getActiveLookup();
    return lookup != null && lookup.getEditor() == editor ? lookup : null;
  }

  public abstract LookupEx getActiveLookup();
  public abstract LookupEx showLookup(Editor editor, LookupElement... items);
  /** A new list of the arranger's items in this editor, in place of the one shown; it shows once asked to. */
  public abstract LookupEx createLookup(Editor editor, LookupElement[] items, String prefix, LookupArranger arranger);
  public abstract void hideActiveLookup();
}
