// Stand-in for the graph library's factory of editors for whole data models.
package app.editor;

import java.util.Map;

public interface EditorFactory {
  Editor2 createGroupEditor(DataModel model);

  Editor2 createGroupEditor(DataModel model, Map options);
}
