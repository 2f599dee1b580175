/*
 * Editor2 with sorting, search, optional flags, a title and keyed properties.
 */
package app.editor;

interface EditorOptions extends Editor2 {
  boolean isSortable();

  boolean isSearchable();

  boolean isOptional();

  String getTitle();

  Object getProperty(String key);
}
