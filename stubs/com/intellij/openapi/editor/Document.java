// Stand-in for the host platform's document contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  default String getText() { return getImmutableCharSequence().toString(); }
  /** Whether saving strips the spaces that end lines (on unless turned off). */
  default void setStripTrailingSpacesEnabled(boolean enabled) { putUserData(com.intellij.openapi.editor.impl.TrailingSpacesStripper.DISABLE_STRIPPING, enabled ? null : Boolean.TRUE); }
  default String getText(TextRange range) { return range.substring(getText()); }
  CharSequence getCharsSequence();
  CharSequence getImmutableCharSequence();
  int getTextLength();
  int getLineCount();
  int getLineNumber(int offset);
  int getLineStartOffset(int line);
  int getLineEndOffset(int line);
  void insertString(int offset, CharSequence s);
  void deleteString(int startOffset, int endOffset);
  void replaceString(int startOffset, int endOffset, CharSequence s);
  void setText(CharSequence text);
  /** Replaces the whole text as one change. */
  default void resetText(CharSequence text) { setText(text); }
  boolean isWritable();
  void setReadOnly(boolean readOnly);
  long getModificationStamp();
  void addDocumentListener(DocumentListener listener);
  void addDocumentListener(DocumentListener listener, Disposable parentDisposable);
  void removeDocumentListener(DocumentListener listener);
  RangeMarker createRangeMarker(int startOffset, int endOffset);
  void startGuardedBlockChecking();
  void stopGuardedBlockChecking();
}
