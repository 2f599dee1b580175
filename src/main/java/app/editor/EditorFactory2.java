/*
 * Factory for item editors, optionally configured by an option map, with a settable context that
 * DefaultEditorFactory passes to the editors it creates.
 */
package app.editor;

import java.util.Map;

/**
 * A factory for creating item editors.
 */
public interface EditorFactory2 {

  /**
   * Create an editor for a given item.
   */
  ItemEditor createItemEditor(EditorItem item);

  ItemEditor createItemEditor(EditorItem item, Map optionSet);

  EditorContext getContext();

  void setContext(EditorContext context);

}
