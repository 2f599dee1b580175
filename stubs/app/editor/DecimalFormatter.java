// Stand-in for the graph library's locale-aware decimal number formatter.
package app.editor;

import app.format.ValueFormatter;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class DecimalFormatter implements ValueFormatter {
  private final NumberFormat format;
  private boolean lenient;

  public DecimalFormatter(Locale locale) {
    format = NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault());
    format.setMaximumFractionDigits(340);
    format.setGroupingUsed(false);
  }

  /** When lenient, text after the number is ignored instead of refused. */
  public void setLenient(boolean lenient) { this.lenient = lenient; }

  public Object parse(String text, Class type) throws Exception {
    String s = text.trim();
    if (s.isEmpty()) return null;
    ParsePosition pos = new ParsePosition(0);
    Number n = format.parse(s, pos);
    if (n == null || (!lenient && pos.getIndex() != s.length())) throw new java.text.ParseException(text, pos.getErrorIndex());
    return n.doubleValue();
  }

  public String format(Object value, Class type) { return value instanceof Number ? format.format(value) : ""; }
}
