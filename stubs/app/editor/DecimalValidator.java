// Stand-in for the graph library's check that text is a decimal number within bounds.
package app.editor;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class DecimalValidator implements ValidationSupport.Validator {
  public static final BigDecimal DEFAULT_MAX = new BigDecimal(Double.MAX_VALUE);
  public static final BigDecimal DEFAULT_MIN = DEFAULT_MAX.negate();
  private final NumberFormat format;
  private final BigDecimal max, min;

  public DecimalValidator(Locale locale, BigDecimal max, BigDecimal min) {
    format = NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault());
    this.max = max;
    this.min = min;
  }

  public String validate(String text) {
    String s = text.trim();
    ParsePosition pos = new ParsePosition(0);
    Number n = format.parse(s, pos);
    if (n == null || pos.getIndex() != s.length()) return "not a number: " + text;
    BigDecimal v = new BigDecimal(n.toString());
    return v.compareTo(max) > 0 || v.compareTo(min) < 0 ? "out of range [" + min + ", " + max + "]: " + text : null;
  }
}
