// Stand-in for the graph library's check that text is an integer within bounds.
package app.editor;

import java.math.BigInteger;

public class IntegerValidator implements ValidationSupport.Validator {
  public static final BigInteger DEFAULT_MAX = BigInteger.valueOf(Integer.MAX_VALUE);
  public static final BigInteger DEFAULT_MIN = BigInteger.valueOf(Integer.MIN_VALUE);
  private final BigInteger max, min;

  public IntegerValidator(BigInteger max, BigInteger min) {
    this.max = max;
    this.min = min;
  }

  public String validate(String text) {
    BigInteger v;
    try {
      v = new BigInteger(text.trim());
    }
    catch (NumberFormatException e) {
      return "not an integer: " + text;
    }
    return v.compareTo(max) > 0 || v.compareTo(min) < 0 ? "out of range [" + min + ", " + max + "]: " + text : null;
  }
}
