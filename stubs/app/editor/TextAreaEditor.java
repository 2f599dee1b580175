// Stand-in for the graph library's multi-line text editor.
package app.editor;

import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class TextAreaEditor extends ValueEditor {
  private final JTextArea area = new JTextArea(3, 20);

  public TextAreaEditor(EditorItem item, Map options, boolean editable) {
    super(item);
    area.setEditable(editable);
    show(item.getValue());
  }

  @Override
  protected void show(Object value) { area.setText(value == null ? "" : value.toString()); }

  @Override
  public void commit() {
    setValue(area.getText());
    super.commit();
  }

  public JComponent getComponent() { return area; }
}
