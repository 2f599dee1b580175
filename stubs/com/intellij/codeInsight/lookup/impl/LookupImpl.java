// Stand-in for the host platform's completion list: items, the current one, where it started and how focused it is; shown as a list at the caret, where a click chooses an item; a caret the user moves, another editor selected or its editor released hides it.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupArranger;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.LightweightHint;

import javax.swing.JComponent;
import javax.swing.JList;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LookupImpl extends UserDataHolderBase implements LookupEx, Disposable {
  public enum FocusDegree { FOCUSED, SEMI_FOCUSED, UNFOCUSED }

  private final Project project;
  private final Editor editor;
  private final List<LookupElement> items;
  private final List<LookupListener> listeners = new CopyOnWriteArrayList<>();
  private final JList<LookupElement> list = new JList<>();
  private final LightweightHint hint = new LightweightHint(list);
  private final int lookupOriginalStart;
  private int lookupStart;
  private int selectedIndex;
  private FocusDegree focusDegree = FocusDegree.FOCUSED;
  private boolean shown = true;
  private boolean disposed;
  private String additionalPrefix = "";
  private boolean inserting;
  private final com.intellij.openapi.editor.event.CaretListener caretMoved = new com.intellij.openapi.editor.event.CaretListener() {
    @Override public void caretPositionChanged(com.intellij.openapi.editor.event.CaretEvent e) { if (!inserting) hideLookup(false); }
  };

  public LookupImpl(Project project, Editor editor, List<LookupElement> items) {
    this.project = project;
    this.editor = editor;
    this.items = new ArrayList<>(items);
    this.lookupStart = this.lookupOriginalStart = editor.getCaretModel().getOffset();
    list.setListData(items.toArray(LookupElement.EMPTY_ARRAY));
    list.setFocusable(false);
    list.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY));
    list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focused) {
        return super.getListCellRendererComponent(l, ((LookupElement)value).getLookupString(), index, selected, focused);
      }
    });
    list.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        if (index >= 0 && index < LookupImpl.this.items.size()) finishLookup(com.intellij.codeInsight.lookup.Lookup.NORMAL_SELECT_CHAR, LookupImpl.this.items.get(index));
      }
    });
    editor.getCaretModel().addCaretListener(caretMoved);
    FileEditorManagerImpl.whenNoLongerSelected(project, editor, this, () -> hideLookup(false));
  }

  public LookupImpl(Project project, Editor editor, LookupArranger arranger) { this(project, editor, arranger.getItems()); }

  /** Shows the list below the caret line where it started, in the editor's window. */
  public boolean showLookup() {
    shown = !disposed;
    if (!shown) return false;
    refreshUi(false, false);
    java.awt.Point p = editor.logicalPositionToXY(editor.offsetToLogicalPosition(lookupStart));
    hint.show(editor.getContentComponent(), p.x, p.y + editor.getLineHeight(), null, null);
    return true;
  }

  /** Shows the items again, in their current order, the current one selected. */
  public void refreshUi(boolean mayCheckReused, boolean onExplicitAction) {
    list.setListData(items.toArray(LookupElement.EMPTY_ARRAY));
    list.setSelectedIndex(selectedIndex);
    if (list.getParent() != null) list.setSize(list.getPreferredSize());
  }

  /** Moves the current item up or down the list. */
  public void moveSelection(int step) {
    if (!items.isEmpty()) setCurrentItem(items.get(Math.floorMod(selectedIndex + step, items.size())));
  }

  public void addItem(LookupElement item) { items.add(item); }

  /** The characters typed while the list is open. */
  public String getAdditionalPrefix() { return additionalPrefix; }
  public void appendPrefix(char c) { additionalPrefix += c; }

  public boolean isVisible() { return shown && !disposed; }
  public boolean isLookupDisposed() { return disposed; }
  public boolean isSelectionVisible() { return getCurrentItem() != null; }
  public void repaintLookup(boolean onExplicitAction, boolean reused, boolean selectionVisible, boolean itemsChanged) { list.repaint(); }
  public void updateLookupWidth(LookupElement item) { list.setPrototypeCellValue(item); }

  /** Replaces the typed prefix (from the list's start to the caret), and the selection with it, with the item's text. */
  public void insertLookupString(LookupElement item, int prefix) {
    // The prefix argument is ignored here: the start comes from lookupStart and the selection,
    // where the platform counts back from the caret by prefix.
    com.intellij.openapi.editor.SelectionModel selection = editor.getSelectionModel();
    int caret = editor.getCaretModel().getOffset();
    int start = selection.hasSelection() ? Math.min(lookupStart, selection.getSelectionStart()) : lookupStart;
    int end = selection.hasSelection() ? Math.max(caret, selection.getSelectionEnd()) : caret;
    selection.removeSelection();
    editor.getDocument().replaceString(start, end, item.getLookupString());
    editor.getCaretModel().moveToOffset(start + item.getLookupString().length());
  }

  public void fireItemSelected(LookupElement item, char completionChar) {
    for (LookupListener l : listeners) l.itemSelected(new LookupEvent(this, item, completionChar));
  }

  /** Inserts the item, tells the listeners and closes the list. */
  public void finishLookup(char completionChar, LookupElement item) {
    int start = lookupStart;
    inserting = true;
    try {
      insertLookupString(item, itemPattern(item).length());
      item.handleInsert(new com.intellij.codeInsight.completion.InsertionContext(editor, completionChar, start, editor.getCaretModel().getOffset()));
    }
    finally { inserting = false; }
    fireItemSelected(item, completionChar);
    shown = false;
    Disposer.dispose(this);
  }

  public boolean isInsideHint(RelativePoint point) {
    if (!list.isShowing() || point.getComponent() == null) return false;
    java.awt.Point p = javax.swing.SwingUtilities.convertPoint(point.getComponent(), point.getPoint(), list);
    return list.contains(p);
  }

  @Override public void dispose() { disposed = true; shown = false; hint.hide(); editor.getCaretModel().removeCaretListener(caretMoved); }

  public Editor getEditor() { return editor; }

  /** Each item's relevance weights (name, value): its priority when it has one; with hideSingleValued, weights all items share are left out. */
  public java.util.Map<LookupElement, java.util.List<com.intellij.openapi.util.Pair<String, Object>>> getRelevanceObjects(Iterable<LookupElement> items, boolean hideSingleValued) {
    // Reports only a priority weight taken from PrioritizedLookupElement, while the platform gets
    // each item's weights from its arranger.
    java.util.Map<LookupElement, java.util.List<com.intellij.openapi.util.Pair<String, Object>>> result = new java.util.LinkedHashMap<>();
    java.util.Set<Object> priorities = new java.util.HashSet<>();
    for (LookupElement item : items) {
      java.util.List<com.intellij.openapi.util.Pair<String, Object>> weights = new java.util.ArrayList<>();
      if (item instanceof com.intellij.codeInsight.completion.PrioritizedLookupElement) {
        double priority = ((com.intellij.codeInsight.completion.PrioritizedLookupElement<?>)item).getPriority();
        weights.add(com.intellij.openapi.util.Pair.create("priority", priority));
        priorities.add(priority);
      }
      result.put(item, weights);
    }
    if (hideSingleValued && priorities.size() <= 1) for (java.util.List<com.intellij.openapi.util.Pair<String, Object>> w : result.values()) w.clear();
    return result;
  }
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
    list.setSelectedIndex(selectedIndex);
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
  /**
   * Always true here, while the platform's answer depends on the lookup's arranger.
   */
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
    Disposer.dispose(this);
  }
}
