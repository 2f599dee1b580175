/*
 * Builds the editor for a single item, or a tabbed editor for a whole data model. For an item, it
 * tests the item's runtime type in a fixed order and refines the choice with attributes read from
 * the item and from an optional option map. The fContext field is handed to the editors it
 * creates. createGroupEditor borrows the data model's context for the build when no context was
 * set. The number editors place a validator in the option map only while the editor is being
 * built, then return the map to its earlier state.
 */
package app.editor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import app.format.ValueFormatter;

/**
 * Default factory that creates the built-in editors for editor items and
 * for groups of editor nodes.
 */

public class DefaultEditorFactory implements EditorFactory, EditorFactory2 {
  /**
   * Marker instances used as attribute values.
   */
  private static final class Markers {
    /**
     * Values for the enum style attribute.
     */
    private static final class Style {
      /**
       * Identity markers: these classes do not override equals, so an attribute matches comboStyle
       * only when it holds this exact instance.
       */
      public final static Style plain = new Style();
      public final static Style combo = new Style();
    }

    /**
     * Values for the string style attribute.
     */
    private static final class Alignment {
      /**
       * Compared against the stringStyleKey attribute of string items: center chooses a
       * TextAreaEditor and left chooses a single-line TextItemEditor, whatever the row count is.
       */
      public final static Alignment center = new Alignment();
      public final static Alignment left = new Alignment();
    }
  }

  /**
   * Read only on enum items whose style attribute is comboStyle; its value is matched against
   * sideAlignment and sideStyle.
   */
  public final static String alignmentKey = "DefaultEditorFactory.enumAlignment";

  public final static String styleKey = "DefaultEditorFactory.enumStyle";

  public final static String stringStyleKey = "DefaultEditorFactory.stringStyle";

  public final static String controllerIdKey = "DefaultEditorFactory.controllerId";

  public final static String maxValueLabelKey = "DefaultEditorFactory.maxValueLabelText";

  public final static String minValueLabelKey = "DefaultEditorFactory.minValueLabelText";

  /**
   * An item's editable flag for multi-line string editors; only an explicit Boolean.FALSE makes
   * the text area non-editable, while null or any other value leaves it editable.
   */
  private final static String stringEditableKey = "DefaultEditorFactory.stringEditable";

  public final static String fillSpaceWeightKey = "DefaultEditorFactory.fillSpaceWeight";

  public final static String cardIdKey = "DefaultEditorFactory.cardId";

  /**
   * public constants for referencing markers
   */
  public final static Object plainStyle = Markers.Style.plain;

  public final static Object comboStyle = Markers.Style.combo;

  public final static Object centerAlignment = Markers.Alignment.center;

  public final static Object leftAlignment = Markers.Alignment.left;

  /**
   * The same object as EnumButtonEditor.ALIGNMENT_HORIZONTAL, so an item whose alignmentKey holds
   * it ends up with horizontal button alignment.
   */
  public final static Object sideAlignment = EnumButtonEditor.ALIGNMENT_HORIZONTAL;

  /**
   * The same object as EnumButtonEditor.ALIGNMENT_VERTICAL; it maps to vertical button alignment.
   */
  public final static Object sideStyle = EnumButtonEditor.ALIGNMENT_VERTICAL;

  /**
   * Context given to every editor this factory builds. It stays null unless set; while it is null,
   * createGroupEditor fills it in only for the duration of one build.
   */
  private EditorContext fContext = null;

  public DefaultEditorFactory() {
  }

  public EditorContext getContext() {
    return fContext;
  }

  public void setContext(EditorContext context) {
    fContext = context;
  }

  public Editor2 createGroupEditor(DataModel nodes) {
    return createGroupEditor(nodes, (Map)null);
  }

  public Editor2 createGroupEditor(DataModel nodes, Map map) {
    // setup a temporary default editor context if necessary
    Editor2 groupEditor;
    // With no context of its own, the factory uses the model's context while the tabbed editor and
    // its node editors are built. The finally block puts null back even if construction throws, so
    // the borrowed context never outlives the call.
    if (getContext() == null) {
      // use the data model's context.
      setContext(nodes.getContext());
      try {
        groupEditor = new TabbedEditor(nodes, this);
      }
      finally {
        // replace with the null context
        setContext(null);
      }
    }
    else {
      groupEditor = new TabbedEditor(nodes, this);
    }
    // The editor is registered with the model only after it has been fully built.
    nodes.addEditor(groupEditor);
    return groupEditor;
  }

  public ItemEditor createItemEditor(EditorItem item) {
    return createItemEditor(item, null);
  }

  /**
   * The instanceof tests run in this order and the first match wins, so an item that passes
   * several tests gets the editor of the earliest one. Every branch assigns an editor, and the
   * result is added to the item before it is returned.
   */
  public ItemEditor createItemEditor(EditorItem item, Map optionSet) {
    ItemEditor editor = null;

    if (item instanceof BoolOptionItem) {
      editor = new BoolEditor(item);
    }
    else if (item instanceof ColorOptionItem) {
      Object allowTextInput;
      if (optionSet == null) {
        allowTextInput = null;
      }
      else {
        allowTextInput = optionSet.get(
            "ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT");
      }
      // An entry in the option map takes precedence over the item's own attribute, and the item is
      // consulted only when the map has no value. For example, map FALSE and item TRUE gives a
      // ColorEditor; no map and item TRUE gives a ColorTextEditor.
      if (allowTextInput != null
          ? Boolean.TRUE.equals(allowTextInput)
          : Boolean.TRUE.equals(item.getAttribute(
          "ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT"))) {
        editor = ColorTextEditor.create((ColorOptionItem)item,
            getContext());
      }
      else {
        editor = new ColorEditor((ColorOptionItem)item, getContext());
      }
    }
    else if (item instanceof ImageOptionItem) {
      editor = new ImageEditor(
          (ImageOptionItem)item, getContext());
    }
    else if (item instanceof ObjectOptionItem) {
      editor = new ObjectEditor(
          (ObjectOptionItem)item, getContext());
    }
    else if (item instanceof ComponentOptionItem) {
      editor = new ComponentEditor((ComponentOptionItem)item);
    }
    else if (item instanceof DoubleOptionItem) {
      Object maxValue = item.getAttribute(DoubleOptionItem.ATTRIBUTE_MAX_VALUE);
      Object minValue = item.getAttribute(DoubleOptionItem.ATTRIBUTE_MIN_VALUE);
      // Both bounds as Double gives a RangeEditor. Exactly one bound gives a NumberEditor, which
      // uses the validator default for the missing bound; for example, max 10.0 with no min checks
      // DEFAULT_MIN..10.0. With neither bound, a plain text editor uses the default range.
      if ((maxValue instanceof Double) && (minValue instanceof Double)) {
        editor = RangeEditor.create((DoubleOptionItem)item, optionSet, getContext());
      }
      else if ((maxValue instanceof Double) || (minValue instanceof Double)) {
        editor = NumberEditor.createDecimalEditor(item, optionSet);
      }
      else {
        Locale locale = (Locale)item.getAttribute(DoubleOptionItem.ATTRIBUTE_LOCALE);

        DecimalFormatter editingFormatter
            = new DecimalFormatter(locale);
        Object featureValue = item.getAttribute(DoubleOptionItem.ATTRIBUTE_LENIENT);
        if (Boolean.TRUE.equals(featureValue)) {
          editingFormatter.setLenient(true);
        }

        // A fresh map is used when none was passed, so the temporary validator only ever touches a
        // map the caller supplied.
        Map map = optionSet != null ? optionSet : new HashMap();
        DecimalValidator validator = new DecimalValidator(
            locale, DecimalValidator.DEFAULT_MAX, DecimalValidator.DEFAULT_MIN);

        // temporarily put the validator into the option map;
        // the original entry is restored below
        boolean priorValueHolder = map
            .containsKey(ValidationSupport.ATTRIBUTE_VALIDATOR);
        // Presence and value are recorded separately so that a key explicitly mapped to null gets
        // null back afterwards instead of being removed.
        Object replaceValidator = map
            .get(ValidationSupport.ATTRIBUTE_VALIDATOR);
        map.put(
            ValidationSupport.ATTRIBUTE_VALIDATOR,
            validator);

        // The validator is in the map while this editor is constructed; the formatter is attached
        // afterwards.
        TextItemEditor formattedEditor
            = new TextItemEditor(item, map);
        formattedEditor.setFormatter(editingFormatter);

        // restore the map to its original state
        if (priorValueHolder) {
          map.put(
              ValidationSupport.ATTRIBUTE_VALIDATOR,
              replaceValidator);
        }
        else {
          map.remove(
              ValidationSupport.ATTRIBUTE_VALIDATOR);
        }
        editor = formattedEditor;

      }
    }
    else if (item instanceof IntOptionItem) {

      Object maxValue = item.getAttribute(IntOptionItem.ATTRIBUTE_MAX_VALUE);
      Object minValue = item.getAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE);
      // Same three-way choice as for doubles, but it requires Integer bounds: both give a
      // RangeEditor, one gives an integer NumberEditor, and none gives a plain text editor.
      if ((maxValue instanceof Integer) && (minValue instanceof Integer)) {
        editor = RangeEditor.create((IntOptionItem)item, optionSet, getContext());

      }
      else if ((maxValue instanceof Integer)
          || (minValue instanceof Integer)) {
        editor = NumberEditor.createIntegerEditor(item, optionSet);

      }
      else {
        // Unlike the unbounded double case, no validator is put into the option map here; only the
        // integer formatter is installed.
        TextItemEditor intFormattedEditor
            = new TextItemEditor(item, optionSet);
        IntegerFormatter integerFormatter = new IntegerFormatter();
        // A Boolean true makes the integer formatter lenient; any other value, including null,
        // leaves it at its default.
        Object canContainDecimalValue = item.getAttribute(IntOptionItem.ATTRIBUTE_LENIENT);
        if (Boolean.TRUE.equals(canContainDecimalValue)) {
          integerFormatter.setLenient(true);
        }
        intFormattedEditor.setFormatter(integerFormatter);
        editor = intFormattedEditor;

      }
    }
    else if (item instanceof CommentOptionItem) {
      editor = new TextAreaEditor(item, optionSet,
          false);
    }
    else if (item instanceof FileOptionItem) {
      editor = new FileEditor(item, optionSet);
    }
    else if (item instanceof DirectoryOptionItem) {
      editor = new FileEditor(item, optionSet);
    }
    else if (item instanceof PasswordOptionItem) {
      // The password field starts with the item's current value, which must be a String or null
      // for this cast to succeed.
      String password = (String)item.getValue();
      editor = new TextItemEditor(item, optionSet,
          new JPasswordField(password));
    }
    else if (item instanceof StringOptionItem) {
      // The row count comes from ATTRIBUTE_ROWS. Inside a table, which means the option map's
      // in-table entry is Boolean true, ATTRIBUTE_TABLE_ROWS replaces it when present.
      Object numberOfLines = item.getAttribute(StringOptionItem.ATTRIBUTE_ROWS);
      if ((optionSet != null)
          && toBoolean(optionSet.get(ItemTable.ATTRIBUTE_IN_TABLE))) {
        Object possibleValue
            = item.getAttribute(StringOptionItem.ATTRIBUTE_TABLE_ROWS);
        if (possibleValue != null) {
          numberOfLines = possibleValue;
        }
      }
      // of special interest is the existence of a stringStyle declaration
      Object styleSpecifier = item
          .getAttribute(stringStyleKey);
      Object editableWhenSpecified = item
          .getAttribute(stringEditableKey);
      boolean editable
          = !Boolean.FALSE.equals(editableWhenSpecified);
      // A style marker overrides the row count. Without one, an Integer row count above 1 gives a
      // text area: 3 gives a TextAreaEditor, while 1, null or a non-Integer gives a single-line
      // editor.
      if (centerAlignment.equals(styleSpecifier)) {
        editor = new TextAreaEditor(item, optionSet,
            editable);
      }
      else if (leftAlignment.equals(styleSpecifier)) {
        editor = new TextItemEditor(item, optionSet);
      }
      else if (numberOfLines instanceof Integer
          && ((Integer)numberOfLines).intValue() > 1) {
        editor = new TextAreaEditor(item, optionSet,
            editable);
      }
      else {
        editor = new TextItemEditor(item, optionSet);
      }
    }
    else if (item instanceof EnumOptionItem) {
      Object styleValue = item.getAttribute(styleKey);
      // For comboStyle, the alignment attribute is copied onto the item's ATTRIBUTE_ALIGNMENT,
      // which changes the item, and a button editor is built. Alignment values other than the two
      // markers leave that attribute as it was. Any other style, including none, gives an
      // EnumComboEditor.
      if (comboStyle.equals(styleValue)) {
        Object alignmentValue = item.getAttribute(alignmentKey);
        if (sideAlignment.equals(alignmentValue)) {
          item.setAttribute(EnumButtonEditor.ATTRIBUTE_ALIGNMENT,
              EnumButtonEditor.ALIGNMENT_HORIZONTAL);
        }
        else if (sideStyle.equals(alignmentValue)) {
          item.setAttribute(EnumButtonEditor.ATTRIBUTE_ALIGNMENT,
              EnumButtonEditor.ALIGNMENT_VERTICAL);
        }
        editor = new EnumButtonEditor(
            item, getContext());
      }
      else {
        editor = new EnumComboEditor(item, getContext());
      }
    }
    else {
      // nothing matches, use the default one
      editor = new FallbackItemEditor(item);
    }

    // make sure the editor is referenced by the item
    item.addEditor(editor);
    return editor;
  }

  /**
   * TabbedEditor calls this once for each node; subclasses can override it to supply their own
   * node editors.
   */
  protected Editor2 createNodeEditor(EditorNode node) {
    return new NodeEditor(
        node, this);
  }

  // -------------------------------------------

  private boolean toBoolean(Object value) {
    try {
      // Only a Boolean holding true yields true; null and every other type yield false.
      if (value == null) {
        return false;
      }
      else if (value instanceof Boolean) {
        return ((Boolean)value).booleanValue();
      }
      else {
        return false;
      }
    }
    catch (Exception ex) {
      System.err.println(
          "WARNING: YUtil.getBool cannot convert to boolean");
      return false;
    }
  }

  /**
   * Class object reused by NumberEditor whenever parsing yields null. It is filled lazily on first
   * use, and a repeated load stores the same Class again.
   */
  static Class cachedObjectClass;

  /**
   * The ClassNotFoundException is wrapped in an Error, so catch (Exception) blocks, such as those
   * in NumberEditor.updateText, do not intercept it.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfx) {
      throw new NoClassDefFoundError(cnfx.getMessage());
    }
  }

  //----------------------------------------

  final class FallbackItemEditor implements ItemEditor {
    /**
     * Every state change goes straight to the item, which is why commit has nothing to do.
     * Focusable and active are always true, and their setters ignore the argument.
     */
    private final EditorItem item;

    public FallbackItemEditor(EditorItem item) {
      this.item = item;
    }

    public EditorItem getItem() {
      return item;
    }

    public boolean isFocusable() {
      return true;
    }

    public void setFocusable(boolean focusable)
    {
    }

    public boolean isActive() {
      return true;
    }

    public void setActive(boolean editing)
    {
    }

    public Object getValue() {
      return item.getValue();
    }

    public void setValue(Object value) {
      item.setValue(value);
    }

    public boolean isEnabled() {
      return item.isEnabled();
    }

    public void setEnabled(boolean enabled) {
      item.setEnabled(enabled);
    }

    public boolean isEditable() {
      return item.isEditable();
    }

    public void setEditable(boolean editable) {
      item.setEditable(editable);
    }

    public void reset() {
      item.reset();
    }

    public void commit() {
    }

    public void revert() {
      item.revert();
    }

    public JComponent getComponent() {
      Object value = item.getAttribute(EditorItem.ATTRIBUTE_TEXT);
      String text = value instanceof String ? (String)value : "";
      // A new component is created on every call, labelled with the item's text attribute, or with
      // "" when that attribute is not a String. The client property lets code that holds only the
      // component find this editor.
      JComponent component = item.createComponent(DefaultEditorFactory.this.getContext(), text);
      component.putClientProperty("DefaultEditorFactory.editor", this);

      return component;
    }
  }

  //----------------------------------------

  /**
   * Editor whose value is the component of a component item.
   */
  static final class ComponentEditor
      extends AbstractItemEditor {
    /**
     * The editor's value is the component itself, replaced whole by setValue.
     */
    private JComponent component;

    public ComponentEditor(ComponentOptionItem item) {
      super(item);
      this.component = item.getComponent();
    }

    public Object getValue() {
      return component;
    }

    /**
     * Identity comparison: a change event fires only when a different object is set, and the item
     * is updated before the component field.
     */
    public void setValue(Object value) {
      Object oldValue = getValue();
      if (oldValue == value) {
      }
      else {
        item.setValue(value);
        this.component = (JComponent)value;
        fireValueChanged(oldValue, value);
      }
    }

    public boolean isEnabled() {
      return component.isEnabled();
    }

    /**
     * Enabled state lives on the component, not on the item; the event reports the state re-read
     * after the change.
     */
    public void setEnabled(boolean enabled) {
      boolean oldEnabled = isEnabled();
      if (oldEnabled == enabled) {
      }
      else {
        component.setEnabled(enabled);
        fireEnabledChanged(oldEnabled, isEnabled());
      }
    }

    public boolean isEditable() {
      return item.isEditable();
    }

    /**
     * Editable state is delegated to the item, and an event fires only on a real change.
     */
    public void setEditable(boolean editable) {
      boolean oldEditable = isEditable();
      if (oldEditable == editable) {
      }
      else {
        item.setEditable(editable);
        fireEditableChanged(oldEditable, editable);
      }
    }

    public JComponent getComponent() {
      return component;
    }
  }

  //----------------------------------------

  /**
   * Read-only editor that shows its value in a label.
   */
  static final class LabelEditor
      extends AbstractItemEditor {
    /**
     * Created lazily by ensureLabel; every accessor calls ensureLabel first, so label is never
     * null when used.
     */
    private JLabel label = null;
    private Object value = null;

    public LabelEditor(EditorItem item) {
      super(item);
      // Only a non-editable item has its value copied into the label; for an editable item the
      // value starts as null and the label stays blank until setValue is called.
      if (!item.isEditable()) {
        setValue(item.getValue());
      }
    }

    public Object getValue() {
      return value;
    }

    public void setValue(Object value) {
      this.value = value;
      ensureLabel();
      // A null value shows as empty text, and any other value shows as its toString.
      label.setText(value != null ? value.toString() : "");
    }

    public boolean isEnabled() {
      ensureLabel();
      return label.isEnabled();
    }

    public void setEnabled(boolean enabled) {
      ensureLabel();
      label.setEnabled(enabled);
    }

    public boolean isEditable() {
      return false;
    }

    public void setEditable(boolean editable) {
    }

    public JComponent getComponent() {
      ensureLabel();
      return label;
    }

    private void ensureLabel() {
      if (label == null) {
        label = new JLabel();
        label.putClientProperty("DefaultEditorFactory.editor", this);
      }
    }
  }

  private static final class NumberEditor
      extends TextItemEditor {

    private NumberEditor(EditorItem item, Map optionSet) {
      super(item, optionSet);
    }

    /**
     * Captures originalText first, then parses the text as the item's type, formats the result
     * back, and passes the formatted text to super.updateText. If the field then differs, it is
     * overwritten. Any Exception from parsing, formatting or the update sets the field back to the
     * captured text; for example, unparsable input leaves the previous text showing.
     */
    void updateText(String text, boolean commit) {
      String originalText = this.originalText;
      try {
        Object newNumber = formatter.parse(text,
            item.getType());
        try {
          ValueFormatter formatter = this.formatter;
          Class c;
          // format needs a Class, so a null parse result is formatted as Object.
          if (newNumber != null) {
            c = newNumber.getClass();
          }
          else {
            if (cachedObjectClass == null) {
              c = loadClass(
                  "java.lang.Object");
              cachedObjectClass = c;
            }
            else {
              c = cachedObjectClass;
            }
          }
          String formattedOutput
              = formatter.format(newNumber, c);
          try {
            super.updateText(formattedOutput, commit);
            if (!textField.getText().equals(formattedOutput)) {
              textField.setText(formattedOutput);
            }
          }
          catch (Exception ex) {
            throw ex;
          }
        }
        catch (Exception ex) {
          throw ex;
        }
      }
      catch (Exception ex) {
        textField.setText(originalText);
      }
    }

    /**
     * Each Double bound is converted through its toString, so 0.1 becomes exactly 0.1 rather than
     * the binary expansion that new BigDecimal(double) would give. A missing bound falls back to
     * the validator default.
     */
    public static NumberEditor createDecimalEditor(
        EditorItem item, Map optionSet) {
      Locale locale = (Locale)item.getAttribute(DoubleOptionItem.ATTRIBUTE_LOCALE);
      Object maxObject = item.getAttribute(DoubleOptionItem.ATTRIBUTE_MAX_VALUE);
      Object minObject = item.getAttribute(DoubleOptionItem.ATTRIBUTE_MIN_VALUE);
      BigDecimal maxValue = maxObject instanceof Double
          ? new BigDecimal(maxObject.toString())
          : DecimalValidator.DEFAULT_MAX;
      BigDecimal minValue = minObject instanceof Double
          ? new BigDecimal(minObject.toString())
          : DecimalValidator.DEFAULT_MIN;

      Map map = optionSet != null
          ? optionSet
          : new HashMap();
      DecimalValidator validator = new DecimalValidator(
          locale, maxValue, minValue);

      boolean priorValueHolder = map
          .containsKey(ValidationSupport.ATTRIBUTE_VALIDATOR);
      Object replaceValidator = map
          .get(ValidationSupport.ATTRIBUTE_VALIDATOR);
      map.put(
          ValidationSupport.ATTRIBUTE_VALIDATOR,
          validator);

      // The validator is in the map while the NumberEditor is constructed; the locale formatter
      // and its lenient flag are set afterwards.
      NumberEditor result = new NumberEditor(item, map);
      DecimalFormatter editingFormatter
          = new DecimalFormatter(locale);
      Object featureValue = item.getAttribute(DoubleOptionItem.ATTRIBUTE_LENIENT);
      if (Boolean.TRUE.equals(featureValue)) {
        editingFormatter.setLenient(true);
      }
      result.setFormatter(editingFormatter);

      // restore or remove the temporary validator entry
      if (priorValueHolder) {
        // A previously present entry, even a null one, is put back; otherwise the key is removed,
        // so the caller's map ends up as it was.
        map.put(
            ValidationSupport.ATTRIBUTE_VALIDATOR,
            replaceValidator);
      }
      else {
        map.remove(
            ValidationSupport.ATTRIBUTE_VALIDATOR);
      }
      return result;
    }

    /**
     * The integer counterpart of createDecimalEditor: Integer bounds become BigInteger values via
     * toString, and a missing bound uses IntegerValidator's default. The temporary entry uses the
     * StringOptionItem validator key.
     */
    public static NumberEditor createIntegerEditor(
        EditorItem item, Map optionSet) {
      Object maxObject = item.getAttribute(IntOptionItem.ATTRIBUTE_MAX_VALUE);
      Object minObject = item.getAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE);
      BigInteger maxValue = maxObject instanceof Integer
          ? new BigInteger(maxObject.toString())
          : IntegerValidator.DEFAULT_MAX;
      BigInteger minValue = minObject instanceof Integer
          ? new BigInteger(minObject.toString())
          : IntegerValidator.DEFAULT_MIN;

      Map map = optionSet != null
          ? optionSet
          : new HashMap();
      IntegerValidator validator = new IntegerValidator(
          maxValue, minValue);

      boolean priorValueHolder = map
          .containsKey(StringOptionItem.ATTRIBUTE_VALIDATOR);
      Object replaceValidator = map
          .get(StringOptionItem.ATTRIBUTE_VALIDATOR);
      map.put(
          StringOptionItem.ATTRIBUTE_VALIDATOR, validator);

      NumberEditor result = new NumberEditor(item, map);
      IntegerFormatter editingFormatter = new IntegerFormatter();
      Object featureValue = item.getAttribute(IntOptionItem.ATTRIBUTE_LENIENT);
      if (Boolean.TRUE.equals(featureValue)) {
        editingFormatter.setLenient(true);
      }
      result.setFormatter(editingFormatter);

      // restore or remove the temporary validator entry
      if (priorValueHolder) {
        map.put(StringOptionItem.ATTRIBUTE_VALIDATOR,
            replaceValidator);
      }
      else {
        map.remove(StringOptionItem.ATTRIBUTE_VALIDATOR);
      }
      return result;
    }

  }

}
