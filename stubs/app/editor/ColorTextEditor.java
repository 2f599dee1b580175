// Stand-in for the graph library's colour editor that takes #rrggbb text.
package app.editor;

import app.format.ValueFormatter;

import java.awt.Color;

public final class ColorTextEditor {
  private static final ValueFormatter HEX = new ValueFormatter() {
    public Object parse(String text, Class type) { return text.isEmpty() ? null : Color.decode(text.trim()); }

    public String format(Object value, Class type) {
      return value instanceof Color ? String.format("#%06x", ((Color)value).getRGB() & 0xffffff) : "";
    }
  };

  public static ItemEditor create(ColorOptionItem item, EditorContext context) {
    TextItemEditor editor = new TextItemEditor(item, null);
    editor.setFormatter(HEX);
    return editor;
  }
}
