// Stand-in for the host platform's extended document contract.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;

public interface DocumentEx extends Document {
  void setModificationStamp(long stamp);
  boolean isInBulkUpdate();
  void setInBulkUpdate(boolean value);
  boolean isInEventsHandling();
}
