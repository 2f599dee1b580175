// Stand-in for the graph library's integer formatter.
package app.editor;

import app.format.ValueFormatter;

public class IntegerFormatter implements ValueFormatter {
  private boolean lenient;

  /** When lenient, a decimal number is accepted and rounded. */
  public void setLenient(boolean lenient) { this.lenient = lenient; }

  public Object parse(String text, Class type) throws Exception {
    String s = text.trim();
    if (s.isEmpty()) return null;
    return lenient ? (int)Math.round(Double.parseDouble(s)) : Integer.parseInt(s);
  }

  public String format(Object value, Class type) { return value instanceof Number ? String.valueOf(((Number)value).longValue()) : ""; }
}
