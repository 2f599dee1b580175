// Stand-in for the graph library's colour editor: a swatch button that opens a colour chooser.
package app.editor;

import java.awt.Color;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

public class ColorEditor extends ValueEditor {
  private final JButton button = new JButton(" ");

  public ColorEditor(ColorOptionItem item, EditorContext context) {
    super(item);
    show(item.getValue());
    button.addActionListener(e -> {
      Color chosen = JColorChooser.showDialog(button, item.getName(), (Color)getValue());
      if (chosen != null) setValue(chosen);
    });
  }

  @Override
  protected void show(Object value) { button.setBackground(value instanceof Color ? (Color)value : null); }

  public JComponent getComponent() { return button; }
}
