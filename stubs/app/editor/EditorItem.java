// Stand-in for the graph library's option item: a named value with attributes, enabled and editable states.
package app.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class EditorItem {
  /** Set by the library's own checks only; never set here. */
  public static boolean stopped;
  public static final Object NULL_VALUE = new Object();
  public static final String ATTRIBUTE_TEXT = "EditorItem.text";

  private final String name;
  private Object value;
  private Object initialValue;
  private boolean enabled = true;
  private boolean editable = true;
  private final Map<String, Object> attributes = new HashMap<>();
  private final List<ItemEditor> editors = new ArrayList<>();
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  protected EditorItem(String name, Object value) {
    this.name = name;
    this.value = value;
    this.initialValue = value;
  }

  public String getName() { return name; }

  public abstract Class getType();

  public Object getValue() { return value; }

  public void setValue(Object value) {
    Object old = this.value;
    this.value = value;
    changes.firePropertyChange("value", old, value);
  }

  /** Makes the current value the one reset() returns to. */
  public void commitValue() { initialValue = value; }

  public void reset() { setValue(initialValue); }

  public void revert() { reset(); }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isEditable() { return editable; }

  public void setEditable(boolean editable) { this.editable = editable; }

  public Object getAttribute(String key) { return attributes.get(key); }

  public void setAttribute(String key, Object value) { attributes.put(key, value); }

  public void addEditor(ItemEditor editor) { editors.add(editor); }

  public List<ItemEditor> getEditors() { return editors; }

  public void addPropertyChangeListener(PropertyChangeListener listener) { changes.addPropertyChangeListener(listener); }

  public JComponent createComponent(EditorContext context, String text) {
    return new JLabel(text.isEmpty() ? String.valueOf(value) : text);
  }
}
