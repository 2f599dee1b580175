// Stand-in for the host platform's document reference registry; it keeps no references, so a test has none to drop.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.undo.DocumentReferenceManager;

public class DocumentReferenceManagerImpl extends DocumentReferenceManager {
  public void cleanupForNextTest() { }
}
