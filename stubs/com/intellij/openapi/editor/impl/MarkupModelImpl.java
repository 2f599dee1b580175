// Stand-in for the host platform's markup model: the highlighters of one document (or editor) with listeners.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.MarkupModelEx;
import com.intellij.openapi.editor.ex.RangeHighlighterEx;
import com.intellij.openapi.editor.impl.event.MarkupModelListener;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MarkupModelImpl extends UserDataHolderBase implements MarkupModelEx {
  private final Document document;
  private final List<RangeHighlighterEx> highlighters = new ArrayList<>();
  private final List<MarkupModelListener> listeners = new CopyOnWriteArrayList<>();
  private RangeHighlighterEx batchTarget;

  public MarkupModelImpl(Document document) { this.document = document; }

  public Document getDocument() { return document; }

  public RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes textAttributes, HighlighterTargetArea targetArea) {
    return addRangeHighlighterAndChangeAttributes(startOffset, endOffset, layer, textAttributes, targetArea, false, null);
  }

  public RangeHighlighter addLineHighlighter(int line, int layer, TextAttributes textAttributes) {
    return addRangeHighlighter(document.getLineStartOffset(line), document.getLineEndOffset(line), layer, textAttributes, HighlighterTargetArea.LINES_IN_RANGE);
  }

  /**
   * This stub ignores isPersistent, while the platform makes a persistent highlighter when it is
   * true, which keeps to its lines when the document is reloaded.
   */
  public RangeHighlighterEx addRangeHighlighterAndChangeAttributes(int startOffset, int endOffset, int layer, TextAttributes textAttributes,
                                                                   HighlighterTargetArea targetArea, boolean isPersistent,
                                                                   Consumer<? super RangeHighlighterEx> changeAttributesAction) {
    RangeHighlighterImpl h = new RangeHighlighterImpl(this, startOffset, endOffset, layer, targetArea, textAttributes);
    if (changeAttributesAction != null) runInBatch(h, changeAttributesAction);
    synchronized (highlighters) { highlighters.add(h); }
    for (MarkupModelListener l : listeners) l.afterAdded(h);
    return h;
  }

  /**
   * Fires with both flags true even when the action changed nothing, while the platform fires only
   * on a change and sets the flags by what changed.
   */
  public void changeAttributesInBatch(RangeHighlighterEx highlighter, Consumer<? super RangeHighlighterEx> changeAttributesAction) {
    runInBatch(highlighter, changeAttributesAction);
    fireAttributesChanged(highlighter, true, true);
  }

  private void runInBatch(RangeHighlighterEx h, Consumer<? super RangeHighlighterEx> action) {
    RangeHighlighterEx old = batchTarget;
    batchTarget = h;
    try { action.accept(h); } finally { batchTarget = old; }
  }

  boolean inBatch(RangeHighlighterEx h) { return batchTarget == h || !containsHighlighter(h); }

  public void removeHighlighter(RangeHighlighter highlighter) {
    boolean removed;
    synchronized (highlighters) { removed = highlighters.contains(highlighter); }
    if (!removed) return;
    for (MarkupModelListener l : listeners) l.beforeRemoved((RangeHighlighterEx)highlighter);
    synchronized (highlighters) { highlighters.remove(highlighter); }
    if (highlighter instanceof RangeHighlighterImpl) ((RangeHighlighterImpl)highlighter).disposeMarker();
  }

  public void removeAllHighlighters() {
    for (RangeHighlighter h : getAllHighlighters()) removeHighlighter(h);
  }

  public RangeHighlighter[] getAllHighlighters() {
    synchronized (highlighters) {
      highlighters.removeIf(h -> !h.isValid());
      return highlighters.toArray(new RangeHighlighter[0]);
    }
  }

  public boolean containsHighlighter(RangeHighlighter highlighter) {
    synchronized (highlighters) { return highlighters.contains(highlighter); }
  }

  public void addMarkupModelListener(Disposable parentDisposable, MarkupModelListener listener) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void removeMarkupModelListener(MarkupModelListener listener) { listeners.remove(listener); }

  public void fireAttributesChanged(RangeHighlighterEx highlighter, boolean renderersChanged, boolean fontStyleOrColorChanged) {
    for (MarkupModelListener l : listeners) l.attributesChanged(highlighter, renderersChanged, fontStyleOrColorChanged);
  }
}
