// Stand-in for the host platform's completion list: items, the current one, where it started and how focused it is.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;
import javax.swing.JList;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LookupImpl extends UserDataHolderBase implements LookupEx {
  public enum FocusDegree { FOCUSED, SEMI_FOCUSED, UNFOCUSED }

  private final Project project;
  private final Editor editor;
  private final List<LookupElement> items;
  private final List<LookupListener> listeners = new CopyOnWriteArrayList<>();
  private final JList<LookupElement> list = new JList<>();
  private final int lookupOriginalStart;
  private int lookupStart;
  private int selectedIndex;
  private FocusDegree focusDegree = FocusDegree.FOCUSED;
  private boolean shown = true;

  public LookupImpl(Project project, Editor editor, List<LookupElement> items) {
    this.project = project;
    this.editor = editor;
    this.items = new ArrayList<>(items);
    this.lookupStart = this.lookupOriginalStart = editor.getCaretModel().getOffset();
    list.setListData(items.toArray(LookupElement.EMPTY_ARRAY));
  }

  public Editor getEditor() { return editor; }
  public Project getProject() { return project; }
  public PsiFile getPsiFile() { return project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()); }
  public int getLookupStart() { return lookupStart; }
  public void setLookupStart(int offset) { lookupStart = offset; }
  public int getLookupOriginalStart() { return lookupOriginalStart; }
  public List<LookupElement> getItems() { return new ArrayList<>(items); }
  public LookupElement getCurrentItem() { return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null; }
  public int getSelectedIndex() { return selectedIndex; }

  public void setCurrentItem(LookupElement item) {
    selectedIndex = items.indexOf(item);
    for (LookupListener l : listeners) l.currentItemChanged(new LookupEvent(this, item, (char)0));
  }

  /** The text typed since the list opened, that the items are matched against. */
  public String itemPattern(LookupElement element) {
    int caret = editor.getCaretModel().getOffset();
    return caret <= lookupStart ? "" : editor.getDocument().getText().substring(lookupStart, caret);
  }

  public FocusDegree getFocusDegree() { return focusDegree; }
  public void setFocusDegree(FocusDegree degree) { focusDegree = degree; }
  public boolean isFocused() { return focusDegree == FocusDegree.FOCUSED; }
  public boolean isCompletion() { return true; }
  public boolean isShown() { return shown; }
  public boolean isAvailableToUser() { return shown; }
  public boolean isInsideHint() { return false; }
  public JComponent getComponent() { return list; }
  public Rectangle getCurrentItemBounds() { return selectedIndex < 0 ? null : list.getCellBounds(selectedIndex, selectedIndex); }
  public void addLookupListener(LookupListener listener) { listeners.add(listener); }
  public void removeLookupListener(LookupListener listener) { listeners.remove(listener); }

  public void hideLookup(boolean explicitly) {
    if (!shown) return;
    shown = false;
    for (LookupListener l : listeners) l.lookupCanceled(new LookupEvent(this, null, (char)0));
  }
}
