// Stand-in for the host platform's editable name field with a drop-down of suggested names.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;

import javax.swing.*;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class NameSuggestionsField extends JPanel {
  public interface DataChanged { void dataChanged(); }

  private final JComboBox<String> myComboBox;
  private final List<DataChanged> myListeners = new ArrayList<>();

  /**
   * The project is ignored and a plain Swing combo box edits names here; the platform builds an
   * editor-backed combo for the project.
   */
  public NameSuggestionsField(String[] suggestedNames, Project project) {
    super(new BorderLayout());
    myComboBox = new JComboBox<>(suggestedNames);
    myComboBox.setEditable(true);
    add(myComboBox, BorderLayout.CENTER);
    JTextField editor = (JTextField)myComboBox.getEditor().getEditorComponent();
    editor.getDocument().addDocumentListener(new DocumentListener() {
      @Override public void insertUpdate(DocumentEvent e) { fireDataChanged(); }
      @Override public void removeUpdate(DocumentEvent e) { fireDataChanged(); }
      @Override public void changedUpdate(DocumentEvent e) { fireDataChanged(); }
    });
    myComboBox.addActionListener(e -> fireDataChanged());
  }

  public String getEnteredName() {
    return ((JTextField)myComboBox.getEditor().getEditorComponent()).getText().trim();
  }

  public JComponent getFocusableComponent() { return (JComponent)myComboBox.getEditor().getEditorComponent(); }
  public void addDataChangedListener(DataChanged listener) { myListeners.add(listener); }
  public void removeDataChangedListener(DataChanged listener) { myListeners.remove(listener); }

  private void fireDataChanged() { for (DataChanged listener : new ArrayList<>(myListeners)) listener.dataChanged(); }
}
