/*
 * Contract for the editor of one item. It adds access to the item and its focusable, active,
 * value, enabled and editable states to Editor2. The string constants are attribute keys for
 * configuring such editors.
 */
package app.editor;

/**
 * Editor for a single editor item.
 */
public interface ItemEditor extends Editor2 {
  public final static String fontNameKey = "ItemEditor.fontName";
  public final static String autoCommitKey = "ItemEditor.autoCommit";
  public final static String autoAdoptKey = "ItemEditor.autoAdopt";
  /**
   * Indication to select the text of the editor's
   * UI component when receiving a focusGained event.
   */
  public final static String selectTextOnFocusGainedKey
      = "ItemEditor.selectTextOnFocusGained";

  /**
   * Answers the item.
   */
  EditorItem getItem();

  boolean isFocusable();

  void setFocusable(boolean state);

  boolean isActive();

  void setActive(boolean activityState);

  /**
   * Answers the current value of the editor.
   */
  Object getValue();

  void setValue(Object value);

  boolean isEnabled();

  void setEnabled(boolean enabled);

  boolean isEditable();

  void setEditable(boolean edit);
}
