// Stand-in for the host platform's search field that calls filter() as the text changes.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.event.DocumentEvent;
import java.awt.*;

public abstract class FilterComponent extends JPanel {
  private final JTextField myField = new JTextField();
  private final String myPropertyName;
  private final int myHistorySize;

  /**
   * The property name and history size are only stored here, while the platform keeps a search
   * history of that many entries under that property.
   */
  public FilterComponent(String propertyName, int historySize) {
    super(new BorderLayout());
    myPropertyName = propertyName;
    myHistorySize = historySize;
    add(myField, BorderLayout.CENTER);
    myField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override protected void textChanged(DocumentEvent e) { filter(); }
    });
  }
  public abstract void filter();
  public String getFilter() { return myField.getText(); }
  public void setFilter(String filter) { myField.setText(filter); }
  public void setSelectedItem(String filter) { myField.setText(filter); }
  public void reset() { myField.setText(""); }
  public JTextField getTextEditor() { return myField; }
  public void selectText() { myField.selectAll(); }
  @Override public boolean requestFocusInWindow() { return myField.requestFocusInWindow(); }
}
