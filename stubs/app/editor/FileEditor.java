// Stand-in for the graph library's file or folder path editor with a chooser button.
package app.editor;

import java.awt.BorderLayout;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileEditor extends ValueEditor {
  private final JTextField field = new JTextField();
  private final JPanel panel = new JPanel(new BorderLayout());

  public FileEditor(EditorItem item, Map options) {
    super(item);
    JButton browse = new JButton("...");
    browse.addActionListener(e -> {
      JFileChooser chooser = new JFileChooser(field.getText());
      if (item instanceof DirectoryOptionItem) chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) setValue(chooser.getSelectedFile().getPath());
    });
    field.addActionListener(e -> setValue(field.getText()));
    panel.add(field, BorderLayout.CENTER);
    panel.add(browse, BorderLayout.EAST);
    show(item.getValue());
  }

  @Override
  protected void show(Object value) { field.setText(value == null ? "" : value.toString()); }

  public JComponent getComponent() { return panel; }
}
