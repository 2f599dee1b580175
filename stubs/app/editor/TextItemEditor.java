// Stand-in for the graph library's single-line text editor, with an optional formatter and validator.
package app.editor;

import app.format.ValueFormatter;

import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextItemEditor extends ValueEditor {
  protected final JTextField textField;
  protected ValueFormatter formatter;
  protected String originalText;
  private final ValidationSupport.Validator validator;

  public TextItemEditor(EditorItem item, Map options) {
    this(item, options, new JTextField());
  }

  public TextItemEditor(EditorItem item, Map options, JTextField field) {
    super(item);
    textField = field;
    Object v = options != null ? options.get(ValidationSupport.ATTRIBUTE_VALIDATOR) : null;
    validator = v instanceof ValidationSupport.Validator ? (ValidationSupport.Validator)v : null;
    show(item.getValue());
    textField.addActionListener(e -> updateText(textField.getText(), true));
  }

  public void setFormatter(ValueFormatter formatter) {
    this.formatter = formatter;
    show(getValue());
  }

  @Override
  protected void show(Object value) {
    originalText = value == null ? "" : formatter != null ? formatter.format(value, item.getType()) : value.toString();
    if (!textField.getText().equals(originalText)) textField.setText(originalText);
  }

  /** Takes typed text as the new value, if it is valid; commit also writes it to the item. */
  void updateText(String text, boolean commit) {
    if (validator != null && validator.validate(text) != null) {
      textField.setText(originalText);
      return;
    }
    Object value;
    try {
      value = formatter != null ? formatter.parse(text, item.getType()) : text;
    }
    catch (Exception e) {
      textField.setText(originalText);
      return;
    }
    setValue(value);
    if (commit) commit();
  }

  public JComponent getComponent() { return textField; }
}
