// Stand-in for the graph library's combo box editor for an enumeration item.
package app.editor;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class EnumComboEditor extends ValueEditor {
  private final JComboBox<Object> box = new JComboBox<>();

  public EnumComboEditor(EditorItem item, EditorContext context) {
    super(item);
    for (Object o : ((EnumOptionItem)item).getChoices()) box.addItem(o);
    show(item.getValue());
    box.addActionListener(e -> setValue(box.getSelectedItem()));
  }

  @Override
  protected void show(Object value) { box.setSelectedItem(value); }

  public JComponent getComponent() { return box; }
}
