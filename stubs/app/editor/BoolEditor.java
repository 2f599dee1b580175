// Stand-in for the graph library's check box editor.
package app.editor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BoolEditor extends ValueEditor {
  private final JCheckBox box = new JCheckBox();

  public BoolEditor(EditorItem item) {
    super(item);
    show(item.getValue());
    box.addActionListener(e -> setValue(box.isSelected()));
  }

  @Override
  protected void show(Object value) { box.setSelected(Boolean.TRUE.equals(value)); }

  public JComponent getComponent() { return box; }
}
