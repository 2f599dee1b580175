// Stand-in for the host platform's document change event.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;
import java.util.EventObject;

public abstract class DocumentEvent extends EventObject {
  protected DocumentEvent(Document document) { super(document); }
  public Document getDocument() { return (Document)getSource(); }
  public abstract int getOffset();
  public abstract int getOldLength();
  public abstract int getNewLength();
  public abstract CharSequence getOldFragment();
  public abstract CharSequence getNewFragment();
  public abstract long getOldTimeStamp();
  public boolean isWholeTextReplaced() { return false; }
}
