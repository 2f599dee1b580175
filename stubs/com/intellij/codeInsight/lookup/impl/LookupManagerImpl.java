// Stand-in for the host platform's completion list manager: at most one list shown per project.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupArranger;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.Arrays;

public class LookupManagerImpl extends LookupManager {
  private final Project project;
  private LookupImpl active;

  public LookupManagerImpl(Project project) { this.project = project; }

  public static LookupEx getActiveLookup(Editor editor) { return LookupManager.getActiveLookup(editor); }

  public static LookupManagerImpl getInstance(Project project) { return (LookupManagerImpl)LookupManager.getInstance(project); }

  public LookupEx getActiveLookup() { return active != null && active.isShown() ? active : null; }

  public LookupEx showLookup(Editor editor, LookupElement... items) {
    hideActiveLookup();
    active = new LookupImpl(project, editor, Arrays.asList(items));
    active.showLookup();
    return active;
  }

  /**
   * The items and prefix are ignored in this stub, unlike the platform's manager, which adds the
   * given items to the new list it makes.
   */
  public LookupEx createLookup(Editor editor, LookupElement[] items, String prefix, LookupArranger arranger) {
    hideActiveLookup();
    active = createLookup(editor, arranger);
    return active;
  }

  /** Makes the list itself; a project's manager may make its own kind of list. */
  protected LookupImpl createLookup(Editor editor, LookupArranger arranger) { return new LookupImpl(project, editor, arranger); }

  public void hideActiveLookup() {
    LookupImpl lookup = active;
    active = null;
    if (lookup != null) lookup.hideLookup(false);
  }
}
