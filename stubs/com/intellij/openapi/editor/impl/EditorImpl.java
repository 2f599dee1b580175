// Stand-in for the host platform's text editor: carets, selection, scrolling, folding and markup over a document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.*;
import com.intellij.openapi.editor.ex.*;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Models a text editor over a document: carets with their selections, a scrolling model, fold
 * regions and markup, and the conversions among offsets, logical positions, visual positions and
 * pixels. Every pixel conversion uses fixed cells of 8 by 16 pixels, unlike the platform's editor,
 * which measures its font. Document edits reach the carets through the listener added in the
 * constructor, which shifts each caret and its selection. Markup changes repaint the component.
 * Visual positions skip the lines hidden by collapsed fold regions, and the selection model
 * forwards every call to the primary caret.
 */
public class EditorImpl extends UserDataHolderBase implements EditorEx {
  static final int LINE_HEIGHT = 16, CHAR_WIDTH = 8;
  private final DocumentImpl document;
  private final Project project;
  private final EditorKind kind;
  private boolean viewer, disposed;
  private final Disposable disposable = Disposer.newDisposable("EditorImpl");
  private final EditorComponentImpl contentComponent;
  private final JPanel component = new JPanel(new BorderLayout());
  private final JScrollPane scrollPane;
  private final EditorGutterComponentImpl gutter;
  private final CaretModelImpl caretModel = new CaretModelImpl();
  private final SelectionModelImpl selectionModel = new SelectionModelImpl();
  private final ScrollingModelImpl scrollingModel = new ScrollingModelImpl();
  private final FoldingModelImpl foldingModel = new FoldingModelImpl();
  private final SoftWrapModel softWrapModel = new SoftWrapModel() { };
  private final EditorMarkupModelImpl markupModel;
  private final EditorSettingsImpl settings = new EditorSettingsImpl();
  private EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
  private EditorHighlighter highlighter;
  private final List<FocusChangeListener> focusListeners = new CopyOnWriteArrayList<>();
  private final DocumentListener documentListener;

  public EditorImpl(Document document, boolean viewer, Project project, EditorKind kind) {
    this.document = (DocumentImpl)document;
    this.viewer = viewer;
    this.project = project;
    this.kind = kind;
    this.contentComponent = new EditorComponentImpl(this);
    this.scrollPane = new JScrollPane(contentComponent);
    component.add(scrollPane, BorderLayout.CENTER);
    markupModel = new EditorMarkupModelImpl(this);
    gutter = new EditorGutterComponentImpl(this);
    scrollPane.setRowHeaderView(gutter);
    com.intellij.openapi.editor.impl.event.MarkupModelListener repaint = new com.intellij.openapi.editor.impl.event.MarkupModelListener() {
      public void afterAdded(RangeHighlighterEx highlighter) { component.repaint(); }
      public void beforeRemoved(RangeHighlighterEx highlighter) { component.repaint(); }
      public void attributesChanged(RangeHighlighterEx highlighter, boolean renderersChanged, boolean fontStyleOrColorChanged) { component.repaint(); }
    };
    markupModel.addMarkupModelListener(disposable, repaint);
    getFilteredDocumentMarkupModel().addMarkupModelListener(disposable, repaint);
    caretModel.carets.add(new CaretImpl());
    documentListener = new DocumentListener() {
      public void documentChanged(DocumentEvent e) { caretModel.documentChanged(e); }
    };
    document.addDocumentListener(documentListener, disposable);
  }

  public EditorImpl(Document document, boolean viewer, Project project) { this(document, viewer, project, EditorKind.UNTYPED); }

  public Disposable getDisposable() { return disposable; }

  void release() {
    disposed = true;
    Disposer.dispose(disposable);
  }

  public Document getDocument() { return document; }

  /** The file this editor's document was loaded from, if any. */
  public VirtualFile getVirtualFile() { return FileDocumentManager.getInstance().getFile(document); }
  public Project getProject() { return project; }
  public CaretModel getCaretModel() { return caretModel; }
  public SelectionModel getSelectionModel() { return selectionModel; }
  public ScrollingModel getScrollingModel() { return scrollingModel; }
  public FoldingModel getFoldingModel() { return foldingModel; }
  public SoftWrapModel getSoftWrapModel() { return softWrapModel; }
  public EditorMarkupModelImpl getMarkupModel() { return markupModel; }
  public MarkupModelEx getFilteredDocumentMarkupModel() { return (MarkupModelEx)DocumentMarkupModel.forDocument(document, project, true); }
  public EditorSettings getSettings() { return settings; }
  public EditorColorsScheme getColorsScheme() { return colorsScheme; }
  public void setColorsScheme(EditorColorsScheme scheme) { colorsScheme = scheme; }
  public JComponent getComponent() { return component; }
  public EditorComponentImpl getContentComponent() { return contentComponent; }
  private boolean myCaretEnabled = true;
  public boolean isCaretEnabled() { return myCaretEnabled; }
  @Override public void setCaretEnabled(boolean enabled) { myCaretEnabled = enabled; }
  public EditorGutterComponentImpl getGutterComponentEx() { return gutter; }

  /** The valid highlighters of this editor's and of its document's markup, lowest layer first. */
  List<RangeHighlighter> highlighters() {
    List<RangeHighlighter> result = new ArrayList<>(Arrays.asList(markupModel.getAllHighlighters()));
    result.addAll(Arrays.asList(getFilteredDocumentMarkupModel().getAllHighlighters()));
    result.removeIf(h -> !h.isValid());
    result.sort(Comparator.comparingInt(RangeHighlighter::getLayer));
    return result;
  }
  public JScrollPane getScrollPane() { return scrollPane; }
  public boolean isDisposed() { return disposed; }
  public boolean isViewer() { return viewer; }
  public void setViewer(boolean isViewer) { viewer = isViewer; }
  private boolean oneLineMode;
  public boolean isOneLineMode() { return oneLineMode; }
  /** A one-line editor shows no gutter. */
  public void setOneLineMode(boolean oneLineMode) { this.oneLineMode = oneLineMode; scrollPane.setRowHeaderView(oneLineMode ? null : gutter); }
  /**
   * Always false in this stub, while the platform's editor returns what
   * setEmbeddedIntoDialogWrapper last set.
   */
  public boolean isEmbeddedIntoDialogWrapper() { return false; }
  public EditorKind getEditorKind() { return kind; }
  public int getLineHeight() { return LINE_HEIGHT; }
  public boolean isVerticalScrollbarVisible() { return scrollPane.getVerticalScrollBar().isVisible(); }
  public boolean isHorizontalScrollbarVisible() { return scrollPane.getHorizontalScrollBar().isVisible(); }
  public EditorHighlighter getHighlighter() { return highlighter; }
  public void setHighlighter(EditorHighlighter highlighter) { this.highlighter = highlighter; }

  /** The editor, its caret, project, file and file element, under their data keys. */
  public DataContext getDataContext() {
    return dataId -> {
      if (CommonDataKeys.EDITOR.getName().equals(dataId)) return this;
      if (CommonDataKeys.CARET.getName().equals(dataId)) return caretModel.getCurrentCaret();
      if (CommonDataKeys.PROJECT.getName().equals(dataId)) return project;
      VirtualFile file = FileDocumentManager.getInstance().getFile(document);
      if (CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId)) return file;
      if ("psi.File".equals(dataId)) return project == null || file == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(document);
      return null;
    };
  }

  public void addFocusListener(FocusChangeListener listener) { focusListeners.add(listener); }

  public void addFocusListener(FocusChangeListener listener, Disposable parentDisposable) {
    focusListeners.add(listener);
    Disposer.register(parentDisposable, () -> focusListeners.remove(listener));
  }

  /** Tells the focus listeners that this editor gained (or lost) the focus. */
  public void fireFocusChanged(boolean gained) {
    for (FocusChangeListener l : focusListeners) { if (gained) l.focusGained(this); else l.focusLost(this); }
  }

  public LogicalPosition offsetToLogicalPosition(int offset) {
    int line = document.getLineNumber(offset);
    return new LogicalPosition(line, offset - document.getLineStartOffset(line));
  }

  /** The collapsed fold regions that lie in no other collapsed one, by start. */
  private List<FoldRegion> collapsed() {
    List<FoldRegion> result = new ArrayList<>();
    for (FoldRegion r : foldingModel.getAllFoldRegions()) if (!r.isExpanded() && (result.isEmpty() || result.get(result.size() - 1).getEndOffset() <= r.getStartOffset())) result.add(r);
    return result;
  }

  /** The offset's visual row and column: a collapsed region's inner lines are hidden, the rest of its end line follows its placeholder. */
  public VisualPosition offsetToVisualPosition(int offset) {
    List<FoldRegion> collapsed = collapsed();
    for (FoldRegion r : collapsed) if (r.getStartOffset() < offset && offset < r.getEndOffset()) offset = r.getStartOffset();
    int line = document.getLineNumber(offset);
    for (FoldRegion r : collapsed) if (r.getEndOffset() <= offset) line -= document.getLineNumber(r.getEndOffset()) - document.getLineNumber(r.getStartOffset());
    return new VisualPosition(line, column(offset, collapsed));
  }

  /** The visual column of an offset outside the collapsed regions. */
  private int column(int offset, List<FoldRegion> collapsed) {
    int lineStart = document.getLineStartOffset(document.getLineNumber(offset));
    FoldRegion last = null;
    for (FoldRegion r : collapsed) if (lineStart <= r.getEndOffset() && r.getEndOffset() <= offset) last = r;
    // Counts one column per character, so a tab takes a single column here, whereas the platform's
    // editor widens a tab to the next tab stop.
    return last == null ? offset - lineStart : column(last.getStartOffset(), collapsed) + last.getPlaceholderText().length() + offset - last.getEndOffset();
  }

  public int logicalPositionToOffset(LogicalPosition pos) {
    if (pos.line >= document.getLineCount()) return document.getTextLength();
    int start = document.getLineStartOffset(Math.max(0, pos.line));
    return Math.min(start + Math.max(0, pos.column), document.getLineEndOffset(Math.max(0, pos.line)));
  }

  /** The row's first line past the lines hidden before it, then along the row through the placeholders (a column in one is its region's start). */
  public LogicalPosition visualToLogicalPosition(VisualPosition pos) {
    List<FoldRegion> collapsed = collapsed();
    int line = pos.line;
    for (FoldRegion r : collapsed) if (document.getLineNumber(r.getStartOffset()) < line) line += document.getLineNumber(r.getEndOffset()) - document.getLineNumber(r.getStartOffset());
    if (line < 0 || line >= document.getLineCount()) return new LogicalPosition(line, pos.column);
    int offset = document.getLineStartOffset(line), column = 0;
    for (FoldRegion r : collapsed) {
      if (r.getStartOffset() < offset) continue;
      if (document.getLineNumber(r.getStartOffset()) != document.getLineNumber(offset) || pos.column < column + r.getStartOffset() - offset) break;
      if (pos.column < column + r.getStartOffset() - offset + r.getPlaceholderText().length()) return offsetToLogicalPosition(r.getStartOffset());
      column += r.getStartOffset() - offset + r.getPlaceholderText().length();
      offset = r.getEndOffset();
    }
    LogicalPosition at = offsetToLogicalPosition(offset);
    return new LogicalPosition(at.line, at.column + pos.column - column);
  }

  /** The visual position of the position's offset, shifted by the columns or lines it lies past its line or the text. */
  public VisualPosition logicalToVisualPosition(LogicalPosition pos) {
    int offset = logicalPositionToOffset(pos);
    LogicalPosition at = offsetToLogicalPosition(offset);
    VisualPosition visual = offsetToVisualPosition(offset);
    return new VisualPosition(visual.line + pos.line - at.line, visual.column + pos.column - at.column);
  }

  public Point visualPositionToXY(VisualPosition pos) { return new Point(pos.column * CHAR_WIDTH, pos.line * LINE_HEIGHT); }
  public Point logicalPositionToXY(LogicalPosition pos) { return visualPositionToXY(logicalToVisualPosition(pos)); }
  public LogicalPosition xyToLogicalPosition(Point p) { return visualToLogicalPosition(xyToVisualPosition(p)); }
  public VisualPosition xyToVisualPosition(Point p) { return new VisualPosition(Math.max(0, p.y / LINE_HEIGHT), Math.max(0, p.x / CHAR_WIDTH)); }

  public String toString() { return "EditorImpl[" + document + (disposed ? ", released" : "") + "]"; }

  private int clamp(int offset) { return Math.max(0, Math.min(offset, document.getTextLength())); }

  final class CaretImpl extends UserDataHolderBase implements Caret {
    private int offset;
    private VisualPosition visualPosition = new VisualPosition(0, 0);
    private int selectionStart, selectionEnd, leadSelectionOffset;
    private VisualPosition selectionStartPosition, selectionEndPosition;
    private boolean valid = true;

    public Editor getEditor() { return EditorImpl.this; }
    public CaretModel getCaretModel() { return caretModel; }
    public int getOffset() { return offset; }
    public LogicalPosition getLogicalPosition() { return visualToLogicalPosition(visualPosition); }
    public VisualPosition getVisualPosition() { return visualPosition; }
    public void moveToOffset(int offset) { moveTo(clamp(offset), null); }
    /**
     * The soft-wrap flag is ignored in this stub, while the platform's editor uses it to put the
     * caret before or after a soft wrap at that offset.
     */
    public void moveToOffset(int offset, boolean locateBeforeSoftWrap) { moveToOffset(offset); }
    public void moveToLogicalPosition(LogicalPosition pos) { moveTo(logicalPositionToOffset(pos), logicalToVisualPosition(pos)); }
    public void moveToVisualPosition(VisualPosition pos) { moveTo(logicalPositionToOffset(visualToLogicalPosition(pos)), pos); }

    void moveTo(int newOffset, VisualPosition newVisual) {
      LogicalPosition old = getLogicalPosition();
      offset = newOffset;
      visualPosition = newVisual != null ? newVisual : offsetToVisualPosition(newOffset);
      LogicalPosition now = getLogicalPosition();
      if (!old.equals(now)) caretModel.fire(new CaretEvent(EditorImpl.this, this, old, now));
    }

    /**
     * scrollToCaret is ignored here, so the view never scrolls, unlike the platform's editor,
     * which scrolls to the moved caret when the flag is true.
     */
    public void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean scrollToCaret) {
      int oldOffset = offset;
      int line = Math.max(0, Math.min(visualPosition.line + lineShift, document.getLineCount() - 1));
      moveToVisualPosition(new VisualPosition(line, Math.max(0, visualPosition.column + columnShift)));
      if (withSelection) setSelection(hasSelection() ? leadSelectionOffset : oldOffset, offset);
    }

    public boolean isValid() { return valid; }
    public boolean hasSelection() { return selectionStart != selectionEnd; }
    public int getSelectionStart() { return hasSelection() ? selectionStart : offset; }
    public int getSelectionEnd() { return hasSelection() ? selectionEnd : offset; }
    public String getSelectedText() { return hasSelection() ? document.getText().substring(selectionStart, selectionEnd) : null; }
    public VisualPosition getSelectionStartPosition() { return selectionStartPosition != null && hasSelection() ? selectionStartPosition : offsetToVisualPosition(getSelectionStart()); }
    public VisualPosition getSelectionEndPosition() { return selectionEndPosition != null && hasSelection() ? selectionEndPosition : offsetToVisualPosition(getSelectionEnd()); }
    public int getLeadSelectionOffset() { return hasSelection() ? leadSelectionOffset : offset; }
    public VisualPosition getLeadSelectionPosition() {
      return !hasSelection() ? visualPosition : leadSelectionOffset == selectionStart ? getSelectionStartPosition() : getSelectionEndPosition();
    }

    public void setSelection(int startOffset, int endOffset) { setSelection(null, startOffset, null, endOffset); }

    public void setSelection(VisualPosition startPosition, int startOffset, VisualPosition endPosition, int endOffset) {
      int oldStart = getSelectionStart(), oldEnd = getSelectionEnd();
      startOffset = clamp(startOffset); endOffset = clamp(endOffset);
      leadSelectionOffset = startOffset;
      boolean swap = startOffset > endOffset;
      selectionStart = swap ? endOffset : startOffset;
      selectionEnd = swap ? startOffset : endOffset;
      selectionStartPosition = swap ? endPosition : startPosition;
      selectionEndPosition = swap ? startPosition : endPosition;
      if (oldStart != getSelectionStart() || oldEnd != getSelectionEnd()) selectionModel.fire(oldStart, oldEnd, getSelectionStart(), getSelectionEnd());
    }

    public void removeSelection() {
      if (!hasSelection()) return;
      int oldStart = selectionStart, oldEnd = selectionEnd;
      selectionStart = selectionEnd = 0;
      selectionStartPosition = selectionEndPosition = null;
      selectionModel.fire(oldStart, oldEnd, offset, offset);
    }

    public void selectLineAtCaret() {
      int line = document.getLineNumber(offset);
      int end = line + 1 < document.getLineCount() ? document.getLineStartOffset(line + 1) : document.getLineEndOffset(line);
      setSelection(document.getLineStartOffset(line), end);
    }

    /**
     * honorCamelCase is ignored: the word here is always the whole run of Java identifier
     * characters around the caret, while the platform's editor can narrow it to a camel-case part
     * when the flag is true.
     */
    public void selectWordAtCaret(boolean honorCamelCase) {
      CharSequence text = document.getCharsSequence();
      int start = offset, end = offset;
      while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
      while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
      setSelection(start, end);
    }

    void documentChanged(DocumentEvent e) {
      int shift = e.getNewLength() - e.getOldLength();
      int changeEnd = e.getOffset() + e.getOldLength();
      if (hasSelection()) {
        selectionStart = shiftOffset(selectionStart, e.getOffset(), changeEnd, shift);
        selectionEnd = shiftOffset(selectionEnd, e.getOffset(), changeEnd, shift);
        leadSelectionOffset = shiftOffset(leadSelectionOffset, e.getOffset(), changeEnd, shift);
        selectionStartPosition = selectionEndPosition = null;
      }
      int newOffset = shiftOffset(offset, e.getOffset(), changeEnd, shift);
      if (e.getOffset() == offset && e.getOldLength() == 0) newOffset = offset + e.getNewLength();
      moveTo(clamp(newOffset), null);
    }

    private int shiftOffset(int value, int start, int end, int shift) {
      if (value >= end) return value + shift;
      if (value > start) return start;
      return value;
    }
  }

  final class CaretModelImpl implements CaretModel {
    final List<CaretImpl> carets = new ArrayList<>();
    private final List<CaretListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Always the primary caret in this stub, while in the platform's editor runForEachCaret makes
     * each caret the current one in turn while its action runs.
     */
    public Caret getCurrentCaret() { return getPrimaryCaret(); }
    public Caret getPrimaryCaret() { return carets.get(carets.size() - 1); }
    public List<Caret> getAllCarets() {
      List<Caret> list = new ArrayList<>(carets);
      list.sort(Comparator.comparingInt(Caret::getOffset));
      return list;
    }
    public int getCaretCount() { return carets.size(); }

    public Caret addCaret(VisualPosition pos) {
      for (CaretImpl c : carets) if (c.getVisualPosition().equals(pos)) return null;
      CaretImpl caret = new CaretImpl();
      caret.moveToVisualPosition(pos);
      carets.add(caret);
      for (CaretListener l : listeners) l.caretAdded(new CaretEvent(EditorImpl.this, caret, caret.getLogicalPosition(), caret.getLogicalPosition()));
      return caret;
    }

    public boolean removeCaret(Caret caret) {
      if (carets.size() == 1 || !carets.remove(caret)) return false;
      ((CaretImpl)caret).valid = false;
      for (CaretListener l : listeners) l.caretRemoved(new CaretEvent(EditorImpl.this, caret, caret.getLogicalPosition(), caret.getLogicalPosition()));
      return true;
    }

    public void removeSecondaryCarets() { for (Caret c : new ArrayList<>(carets)) if (c != getPrimaryCaret()) removeCaret(c); }
    public int getOffset() { return getPrimaryCaret().getOffset(); }
    public LogicalPosition getLogicalPosition() { return getPrimaryCaret().getLogicalPosition(); }
    public VisualPosition getVisualPosition() { return getPrimaryCaret().getVisualPosition(); }
    public void moveToOffset(int offset) { getPrimaryCaret().moveToOffset(offset); }
    public void moveToLogicalPosition(LogicalPosition pos) { getPrimaryCaret().moveToLogicalPosition(pos); }
    public void moveToVisualPosition(VisualPosition pos) { getPrimaryCaret().moveToVisualPosition(pos); }
    public void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
      getPrimaryCaret().moveCaretRelatively(columnShift, lineShift, withSelection, scrollToCaret);
    }
    public void addCaretListener(CaretListener listener) { listeners.add(listener); }
    public void removeCaretListener(CaretListener listener) { listeners.remove(listener); }
    public void runForEachCaret(CaretAction action) { for (Caret c : getAllCarets()) action.perform(c); }
    public boolean supportsMultipleCarets() { return true; }

    void fire(CaretEvent e) { for (CaretListener l : listeners) l.caretPositionChanged(e); }
    void documentChanged(DocumentEvent e) { for (CaretImpl c : new ArrayList<>(carets)) c.documentChanged(e); }
  }

  final class SelectionModelImpl implements SelectionModel {
    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();
    private Caret caret() { return caretModel.getPrimaryCaret(); }
    public boolean hasSelection() { return caret().hasSelection(); }
    public int getSelectionStart() { return caret().getSelectionStart(); }
    public int getSelectionEnd() { return caret().getSelectionEnd(); }
    public String getSelectedText() { return caret().getSelectedText(); }
    public int getLeadSelectionOffset() { return caret().getLeadSelectionOffset(); }
    public void setSelection(int startOffset, int endOffset) { caret().setSelection(startOffset, endOffset); }
    public void removeSelection() { caret().removeSelection(); }
    public void selectLineAtCaret() { caret().selectLineAtCaret(); }
    public void selectWordAtCaret(boolean honorCamelCase) { caret().selectWordAtCaret(honorCamelCase); }
    public void addSelectionListener(SelectionListener listener) { listeners.add(listener); }
    public void removeSelectionListener(SelectionListener listener) { listeners.remove(listener); }
    void fire(int oldStart, int oldEnd, int newStart, int newEnd) {
      SelectionEvent e = new SelectionEvent(EditorImpl.this, oldStart, oldEnd, newStart, newEnd);
      for (SelectionListener l : listeners) l.selectionChanged(e);
    }
  }

  final class ScrollingModelImpl implements ScrollingModel {
    private final List<VisibleAreaListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as a fixed area of 80 by 40 characters and changes only through this model, while the
     * platform's editor reports the scroll pane viewport's bounds and moves that viewport when it
     * scrolls.
     */
    private Rectangle visibleArea = new Rectangle(0, 0, 80 * CHAR_WIDTH, 40 * LINE_HEIGHT);

    public Rectangle getVisibleArea() { return new Rectangle(visibleArea); }
    public Rectangle getVisibleAreaOnScrollingFinished() { return getVisibleArea(); }
    public void scrollToCaret(ScrollType scrollType) { scrollTo(caretModel.getLogicalPosition(), scrollType); }

    public void scrollTo(LogicalPosition pos, ScrollType scrollType) {
      Point p = logicalPositionToXY(pos);
      int y = visibleArea.y, x = visibleArea.x;
      if (scrollType == ScrollType.CENTER || scrollType == ScrollType.CENTER_UP || scrollType == ScrollType.CENTER_DOWN) y = Math.max(0, p.y - visibleArea.height / 2);
      else if (p.y < y) y = p.y;
      else if (p.y + LINE_HEIGHT > y + visibleArea.height) y = p.y + LINE_HEIGHT - visibleArea.height;
      if (p.x < x) x = p.x; else if (p.x > x + visibleArea.width) x = p.x - visibleArea.width + CHAR_WIDTH;
      setArea(new Rectangle(x, y, visibleArea.width, visibleArea.height));
    }

    public int getVerticalScrollOffset() { return visibleArea.y; }
    public int getHorizontalScrollOffset() { return visibleArea.x; }
    public void scrollVertically(int scrollOffset) { setArea(new Rectangle(visibleArea.x, scrollOffset, visibleArea.width, visibleArea.height)); }
    public void scrollHorizontally(int scrollOffset) { setArea(new Rectangle(scrollOffset, visibleArea.y, visibleArea.width, visibleArea.height)); }
    public void addVisibleAreaListener(VisibleAreaListener listener) { listeners.add(listener); }
    public void removeVisibleAreaListener(VisibleAreaListener listener) { listeners.remove(listener); }

    private void setArea(Rectangle area) {
      if (area.equals(visibleArea)) return;
      Rectangle old = visibleArea;
      visibleArea = area;
      VisibleAreaEvent e = new VisibleAreaEvent(EditorImpl.this, old, area);
      for (VisibleAreaListener l : listeners) l.visibleAreaChanged(e);
    }
  }

  final class FoldingModelImpl implements FoldingModel {
    private final List<FoldRegionImpl> regions = new ArrayList<>();

    /**
     * Accepts a call made outside runBatchFoldingOperation and a region that partly overlaps
     * another, unlike the platform's folding model, which rejects both. Here only an empty or
     * backward range, or an exact duplicate, gives null.
     */
    public FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText) {
      if (startOffset >= endOffset) return null;
      for (FoldRegionImpl r : regions) if (r.getStartOffset() == startOffset && r.getEndOffset() == endOffset) return null;
      FoldRegionImpl region = new FoldRegionImpl(startOffset, endOffset, placeholderText);
      regions.add(region);
      return region;
    }

    /**
     * The group and the never-expands flag are dropped, so getGroup gives null and
     * shouldNeverExpand gives false for every region, while the platform's folding model keeps
     * both on the region.
     */
    public FoldRegion createFoldRegion(int startOffset, int endOffset, String placeholder, FoldingGroup group, boolean neverExpands) {
      return addFoldRegion(startOffset, endOffset, placeholder);
    }

    public void removeFoldRegion(FoldRegion region) { regions.remove(region); region.dispose(); }

    public FoldRegion[] getAllFoldRegions() {
      regions.removeIf(r -> !r.isValid());
      regions.sort(Comparator.comparingInt(FoldRegion::getStartOffset));
      return regions.toArray(new FoldRegion[0]);
    }

    public FoldRegion getFoldRegion(int startOffset, int endOffset) {
      for (FoldRegion r : getAllFoldRegions()) if (r.getStartOffset() == startOffset && r.getEndOffset() == endOffset) return r;
      return null;
    }

    public FoldRegion getCollapsedRegionAtOffset(int offset) {
      for (FoldRegion r : getAllFoldRegions()) if (!r.isExpanded() && r.getStartOffset() <= offset && offset < r.getEndOffset()) return r;
      return null;
    }

    public boolean isOffsetCollapsed(int offset) { return getCollapsedRegionAtOffset(offset) != null; }
    /**
     * Runs the operation at once with no batching, while the platform's folding model holds the
     * caret and repaint updates until the operation ends.
     */
    public void runBatchFoldingOperation(Runnable operation) { operation.run(); }
    public void runBatchFoldingOperationDoNotCollapseCaret(Runnable operation) { operation.run(); }
  }

  final class FoldRegionImpl extends RangeMarkerImpl implements FoldRegion {
    private final String placeholder;
    private boolean expanded = true;
    FoldRegionImpl(int start, int end, String placeholder) { super(document, start, end); this.placeholder = placeholder; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) {
      this.expanded = expanded;
      for (CaretImpl caret : caretModel.carets) caret.moveTo(caret.offset, null);
      component.revalidate();
      component.repaint();
    }
    public String getPlaceholderText() { return placeholder; }
    public Editor getEditor() { return EditorImpl.this; }
    public FoldingGroup getGroup() { return null; }
    public boolean shouldNeverExpand() { return false; }
  }

  static final class EditorSettingsImpl implements EditorSettings {
    private int tabSize = 4, rightMargin = 120;
    private boolean intentionBulb = true;
    public boolean isShowIntentionBulb() { return intentionBulb; }
    public void setShowIntentionBulb(boolean show) { intentionBulb = show; }
    private boolean useTab, softWraps, whitespaces, caretRow = true, virtualSpace, lineNumbers = true, foldingOutline = true;
    /**
     * The project argument is ignored by these getters, while the platform's settings fall back to
     * the project's code style for tab size, tab use and right margin when the editor sets no
     * value.
     */
    public int getTabSize(Project project) { return tabSize; }
    public void setTabSize(int tabSize) { this.tabSize = tabSize; }
    public boolean isUseTabCharacter(Project project) { return useTab; }
    public void setUseTabCharacter(boolean useTab) { this.useTab = useTab; }
    public int getRightMargin(Project project) { return rightMargin; }
    public void setRightMargin(int rightMargin) { this.rightMargin = rightMargin; }
    public boolean isUseSoftWraps() { return softWraps; }
    public void setUseSoftWraps(boolean use) { softWraps = use; }
    public boolean isWhitespacesShown() { return whitespaces; }
    public void setWhitespacesShown(boolean shown) { whitespaces = shown; }
    public boolean isCaretRowShown() { return caretRow; }
    public void setCaretRowShown(boolean shown) { caretRow = shown; }
    private int lineCursorWidth = 2, additionalLines = 5, additionalColumns = 3;
    private boolean rightMarginShown = true, lineMarkerArea = true, indentGuides = true, wheelFontChange = true, pageAtBottom;
    public int getLineCursorWidth() { return lineCursorWidth; }
    public void setLineCursorWidth(int width) { lineCursorWidth = width; }
    public int getAdditionalLinesCount() { return additionalLines; }
    public void setAdditionalLinesCount(int count) { additionalLines = count; }
    public int getAdditionalColumnsCount() { return additionalColumns; }
    public void setAdditionalColumnsCount(int count) { additionalColumns = count; }
    public boolean isRightMarginShown() { return rightMarginShown; }
    public void setRightMarginShown(boolean shown) { rightMarginShown = shown; }
    public boolean isLineMarkerAreaShown() { return lineMarkerArea; }
    public void setLineMarkerAreaShown(boolean shown) { lineMarkerArea = shown; }
    public boolean isIndentGuidesShown() { return indentGuides; }
    public void setIndentGuidesShown(boolean shown) { indentGuides = shown; }
    public boolean isWheelFontChangeEnabled() { return wheelFontChange; }
    public void setWheelFontChangeEnabled(boolean enabled) { wheelFontChange = enabled; }
    public boolean isAdditionalPageAtBottom() { return pageAtBottom; }
    public void setAdditionalPageAtBottom(boolean add) { pageAtBottom = add; }
    public boolean isVirtualSpace() { return virtualSpace; }
    public void setVirtualSpace(boolean allow) { virtualSpace = allow; }
    public boolean isLineNumbersShown() { return lineNumbers; }
    public void setLineNumbersShown(boolean shown) { lineNumbers = shown; }
    public boolean isFoldingOutlineShown() { return foldingOutline; }
    public void setFoldingOutlineShown(boolean shown) { foldingOutline = shown; }
  }
}
