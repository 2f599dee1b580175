// Stand-in for the host platform's text field with a "..." button that opens a file chooser.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField(30);
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JTextField getTextField() { return myTextField; }
  public JTextField getChildComponent() { return myTextField; }
  public JButton getButton() { return myButton; }
  public String getText() { return myTextField.getText(); }
  public void setText(String text) { myTextField.setText(text); }

  public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor) {
    descriptor.withTitle(title).withDescription(description);
    // No file is preselected here, while the platform chooser opens at the path already typed in
    // the field.
    myButton.addActionListener(e -> FileChooser.chooseFile(descriptor, project, null, file -> setText(file.getPresentableUrl())));
  }
}
