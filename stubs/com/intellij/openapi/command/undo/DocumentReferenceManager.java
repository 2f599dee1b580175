// Stand-in for the host platform's registry of documents that undo refers to.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.command.impl.DocumentReferenceManagerImpl;

public abstract class DocumentReferenceManager {
  private static final DocumentReferenceManager ourInstance = new DocumentReferenceManagerImpl();

  public static DocumentReferenceManager getInstance() { return ourInstance; }
}
