// Stand-in for the graph library's option item whose value is a Swing component.
package app.editor;

import javax.swing.JComponent;

public class ComponentOptionItem extends EditorItem {
  public ComponentOptionItem(String name, JComponent component) {
    super(name, component);
  }

  public JComponent getComponent() {
    return (JComponent)getValue();
  }

  public Class getType() {
    return JComponent.class;
  }
}
