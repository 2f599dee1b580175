// Stand-in for the graph library's editors that keep their value beside a Swing component.
package app.editor;

import javax.swing.JComponent;

public abstract class ValueEditor extends AbstractItemEditor {
  private Object value;

  protected ValueEditor(EditorItem item) {
    super(item);
    value = item.getValue();
  }

  /** Shows value in the component. */
  protected abstract void show(Object value);

  public Object getValue() { return value; }

  public void setValue(Object value) {
    Object old = this.value;
    if (old == value) return;
    this.value = value;
    show(value);
    fireValueChanged(old, value);
    if (Boolean.TRUE.equals(item.getAttribute(ItemEditor.autoCommitKey))) commit();
  }

  public abstract JComponent getComponent();
}
