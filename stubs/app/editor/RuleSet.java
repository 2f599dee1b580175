// Stand-in for the graph library's set of option items a rule acts on.
package app.editor;

import java.util.HashSet;

public class RuleSet extends HashSet<EditorItem> {
}
