// Stand-in for the host platform's event about a tab of a tool window.
package com.intellij.ui.content;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
  public enum ContentOperation { add, remove, undefined }
  private final Content myContent;
  private final int myIndex;
  private final ContentOperation myOperation;
  private boolean myConsumed;
  public ContentManagerEvent(Object source, Content content, int index, ContentOperation operation) {
    super(source); myContent = content; myIndex = index; myOperation = operation;
  }
  public ContentManagerEvent(Object source, Content content, int index) { this(source, content, index, ContentOperation.undefined); }
  public Content getContent() { return myContent; }
  public int getIndex() { return myIndex; }
  public ContentOperation getOperation() { return myOperation; }
  public boolean isConsumed() { return myConsumed; }
  public void consume() { myConsumed = true; }
}
