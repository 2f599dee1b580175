// Stand-in for the host platform's Swing document listener funnelling every change to one method.
package com.intellij.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentAdapter implements DocumentListener {
  @Override public void insertUpdate(DocumentEvent e) { textChanged(e); }
  @Override public void removeUpdate(DocumentEvent e) { textChanged(e); }
  @Override public void changedUpdate(DocumentEvent e) { textChanged(e); }
  protected abstract void textChanged(DocumentEvent e);
}
