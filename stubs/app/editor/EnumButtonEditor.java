// Stand-in for the graph library's radio button editor for an enumeration item.
package app.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EnumButtonEditor extends ValueEditor {
  public static final String ATTRIBUTE_ALIGNMENT = "EnumButtonEditor.alignment";
  public static final Object ALIGNMENT_HORIZONTAL = "horizontal";
  public static final Object ALIGNMENT_VERTICAL = "vertical";

  private final JPanel panel = new JPanel();
  private final List<JRadioButton> buttons = new ArrayList<>();
  private final List<Object> choices = new ArrayList<>();

  public EnumButtonEditor(EditorItem item, EditorContext context) {
    super(item);
    boolean horizontal = ALIGNMENT_HORIZONTAL.equals(item.getAttribute(ATTRIBUTE_ALIGNMENT));
    panel.setLayout(new BoxLayout(panel, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    ButtonGroup group = new ButtonGroup();
    for (Object choice : ((EnumOptionItem)item).getChoices()) {
      JRadioButton button = new JRadioButton(context != null ? context.getText(String.valueOf(choice)) : String.valueOf(choice));
      button.addActionListener(e -> setValue(choice));
      group.add(button);
      panel.add(button);
      buttons.add(button);
      choices.add(choice);
    }
    show(item.getValue());
  }

  @Override
  protected void show(Object value) {
    for (int i = 0; i < buttons.size(); i++) buttons.get(i).setSelected(Objects.equals(choices.get(i), value));
  }

  public JComponent getComponent() { return panel; }
}
