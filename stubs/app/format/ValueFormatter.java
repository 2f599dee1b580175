// Stand-in for the graph library's value formatter: converts option values to and from text.
package app.format;

public interface ValueFormatter {
  Object parse(String text, Class type) throws Exception;

  String format(Object value, Class type);
}
