// Stand-in for the host platform's document: text in a buffer, line starts, listeners and markers.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentImpl extends UserDataHolderBase implements DocumentEx {
  private String text;
  private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
  private final List<RangeMarkerImpl> markers = new ArrayList<>();
  private long modificationStamp;
  private boolean writable = true;
  private boolean inBulkUpdate;
  private int guardedChecking;
  private boolean inEventsHandling;

  public DocumentImpl(CharSequence text) { this.text = text.toString(); }

  /**
   * The flag is ignored: this stub makes no write-action or thread checks for any document, while
   * the platform's document makes them unless it is built with this flag set.
   */
  public DocumentImpl(CharSequence text, boolean forUseInNonAWTThread) { this(text); }

  public CharSequence getCharsSequence() { return text; }
  public CharSequence getImmutableCharSequence() { return text; }
  public String getText() { return text; }
  public int getTextLength() { return text.length(); }

  public int getLineCount() {
    int count = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') count++;
    return count;
  }

  public int getLineNumber(int offset) {
    if (offset < 0 || offset > text.length()) throw new IndexOutOfBoundsException("Wrong offset: " + offset + ", length: " + text.length());
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  public int getLineStartOffset(int line) {
    if (line < 0 || line >= getLineCount()) throw new IndexOutOfBoundsException("Wrong line: " + line);
    int offset = 0;
    for (int l = 0; l < line; l++) offset = text.indexOf('\n', offset) + 1;
    return offset;
  }

  public int getLineEndOffset(int line) {
    int start = getLineStartOffset(line);
    int end = text.indexOf('\n', start);
    return end < 0 ? text.length() : end;
  }

  public void insertString(int offset, CharSequence s) { change(offset, offset, s); }
  public void deleteString(int startOffset, int endOffset) { change(startOffset, endOffset, ""); }
  public void replaceString(int startOffset, int endOffset, CharSequence s) { change(startOffset, endOffset, s); }
  public void setText(CharSequence newText) { change(0, text.length(), newText); }

  private void change(int start, int end, CharSequence s) {
    if (start < 0 || end > text.length() || start > end)
      throw new IndexOutOfBoundsException("Wrong range [" + start + "," + end + "), length: " + text.length());
    // A read-only document throws IllegalStateException in this stub, where the platform throws
    // its ReadOnlyModificationException.
    if (!writable) throw new IllegalStateException("Document is read-only");
    String old = text.substring(start, end);
    String inserted = s.toString();
    Event event = new Event(this, start, old, inserted, modificationStamp, start == 0 && end == text.length());
    boolean outer = inEventsHandling;
    inEventsHandling = true;
    try {
      for (DocumentListener l : listeners) l.beforeDocumentChange(event);
      text = text.substring(0, start) + inserted + text.substring(end);
      modificationStamp++;
      for (RangeMarkerImpl m : new ArrayList<>(markers)) m.shift(start, old.length(), inserted.length());
      for (DocumentListener l : listeners) l.documentChanged(event);
    } finally {
      inEventsHandling = outer;
    }
  }

  /** True while the listeners hear of a change (and the editors move their carets with it). */
  public boolean isInEventsHandling() { return inEventsHandling; }

  public boolean isWritable() { return writable; }
  public void setReadOnly(boolean readOnly) { writable = !readOnly; }
  public long getModificationStamp() { return modificationStamp; }
  public void setModificationStamp(long stamp) { modificationStamp = stamp; }
  public boolean isInBulkUpdate() { return inBulkUpdate; }
  /**
   * This only sets the flag here; the platform also tells its bulk-update listeners when bulk mode
   * starts and when it ends.
   */
  public void setInBulkUpdate(boolean value) { inBulkUpdate = value; }

  public void addDocumentListener(DocumentListener listener) { listeners.add(listener); }

  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void removeDocumentListener(DocumentListener listener) { listeners.remove(listener); }

  public RangeMarker createRangeMarker(int startOffset, int endOffset) {
    return new RangeMarkerImpl(this, startOffset, endOffset);
  }

  void addMarker(RangeMarkerImpl marker) { markers.add(marker); }

  void removeMarker(RangeMarkerImpl marker) { markers.remove(marker); }

  /**
   * These only count calls in this stub: it keeps no guarded blocks, so no change is ever refused
   * for touching one, unlike the platform, which rejects changes inside guarded blocks.
   */
  public void startGuardedBlockChecking() { guardedChecking++; }
  public void stopGuardedBlockChecking() { guardedChecking--; }

  public String toString() { return "DocumentImpl[" + text.length() + " chars]"; }

  private static final class Event extends DocumentEvent {
    private final int offset;
    private final String oldText, newText;
    private final long oldStamp;
    private final boolean whole;

    Event(Document doc, int offset, String oldText, String newText, long oldStamp, boolean whole) {
      super(doc);
      this.offset = offset; this.oldText = oldText; this.newText = newText; this.oldStamp = oldStamp; this.whole = whole;
    }

    public int getOffset() { return offset; }
    public int getOldLength() { return oldText.length(); }
    public int getNewLength() { return newText.length(); }
    public CharSequence getOldFragment() { return oldText; }
    public CharSequence getNewFragment() { return newText; }
    public long getOldTimeStamp() { return oldStamp; }
    public boolean isWholeTextReplaced() { return whole; }
    public String toString() { return "DocumentEvent[" + offset + ": '" + oldText + "' -> '" + newText + "']"; }
  }
}
