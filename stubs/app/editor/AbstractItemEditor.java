// Stand-in for the graph library's base item editor: item link, states and change events.
package app.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractItemEditor implements ItemEditor, PropertyChangeSource {
  protected final EditorItem item;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private boolean focusable = true;
  private boolean active = true;

  protected AbstractItemEditor(EditorItem item) {
    this.item = item;
  }

  public EditorItem getItem() { return item; }

  public boolean isFocusable() { return focusable; }

  public void setFocusable(boolean state) { focusable = state; }

  public boolean isActive() { return active; }

  public void setActive(boolean state) { active = state; }

  public boolean isEnabled() { return item.isEnabled(); }

  public void setEnabled(boolean enabled) {
    boolean old = isEnabled();
    item.setEnabled(enabled);
    fireEnabledChanged(old, enabled);
  }

  public boolean isEditable() { return item.isEditable(); }

  public void setEditable(boolean editable) {
    boolean old = isEditable();
    item.setEditable(editable);
    fireEditableChanged(old, editable);
  }

  /** Writes the editor's value to the item. */
  public void commit() { item.setValue(getValue()); }

  /** Shows the item's value again. */
  public void revert() { setValue(item.getValue()); }

  public void reset() {
    item.reset();
    setValue(item.getValue());
  }

  protected void fireValueChanged(Object oldValue, Object newValue) { changes.firePropertyChange("value", oldValue, newValue); }

  protected void fireEnabledChanged(boolean oldValue, boolean newValue) { changes.firePropertyChange("enabled", oldValue, newValue); }

  protected void fireEditableChanged(boolean oldValue, boolean newValue) { changes.firePropertyChange("editable", oldValue, newValue); }

  public void addPropertyChangeListener(PropertyChangeListener listener) { changes.addPropertyChangeListener(listener); }

  public void removePropertyChangeListener(PropertyChangeListener listener) { changes.removePropertyChangeListener(listener); }

  public void addPropertyChangeListener(String name, PropertyChangeListener listener) { changes.addPropertyChangeListener(name, listener); }

  public void removePropertyChangeListener(String name, PropertyChangeListener listener) { changes.removePropertyChangeListener(name, listener); }
}
