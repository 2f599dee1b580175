// Stand-in for the graph library's editor that picks one of an item's allowed objects.
package app.editor;

import java.util.Collection;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ObjectEditor extends ValueEditor {
  private final JComboBox<Object> box = new JComboBox<>();

  public ObjectEditor(ObjectOptionItem item, EditorContext context) {
    super(item);
    for (Object o : item.getChoices()) box.addItem(o);
    show(item.getValue());
    box.addActionListener(e -> setValue(box.getSelectedItem()));
  }

  @Override
  protected void show(Object value) { box.setSelectedItem(value); }

  public JComponent getComponent() { return box; }
}
