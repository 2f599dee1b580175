// Stand-in for the host platform's string helpers.
package com.intellij.openapi.util.text;

import com.intellij.util.Function;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StringUtil {
  public static String join(Collection<?> items, String separator) {
    StringBuilder sb = new StringBuilder();
    // The separator is added only once the builder holds text, so items that print as empty vanish
    // with their separators: "" and "a" joined by "," give "a", where the platform gives ",a".
    for (Object o : items) sb.append(sb.length() == 0 ? "" : separator).append(o);
    return sb.toString();
  }

  public static String join(String[] items, String separator) { return join(Arrays.asList(items), separator); }

  public static <T> String join(Collection<? extends T> items, Function<? super T, String> f, String separator) {
    List<String> list = new ArrayList<>();
    for (T t : items) list.add(f.fun(t));
    return join(list, separator);
  }

  public static <T> String join(T[] items, Function<T, String> f, String separator) { return join(Arrays.asList(items), f, separator); }

  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

  public static boolean isNotEmpty(String s) { return !isEmpty(s); }

  public static boolean isEmptyOrSpaces(String s) { return s == null || s.trim().isEmpty(); }

  public static String notNullize(String s) { return s == null ? "" : s; }

  public static String nullize(String s) { return isEmpty(s) ? null : s; }

  public static String trimLeading(String s) { return s.replaceAll("^\\s+", ""); }

  public static String trimLeading(String s, char c) {
    int i = 0;
    while (i < s.length() && s.charAt(i) == c) i++;
    return s.substring(i);
  }

  /**
   * Only s, x and y endings are handled, so "day" becomes "daies" here, where the platform's
   * pluralizer gives "days".
   */
  public static String pluralize(String word) { return word.endsWith("s") || word.endsWith("x") ? word + "es" : word.endsWith("y") ? word.substring(0, word.length() - 1) + "ies" : word + "s"; }

  public static String pluralize(String word, int count) { return count == 1 ? word : pluralize(word); }

  public static String formatFileSize(long size) {
    String[] units = {"B", "KB", "MB", "GB", "TB"};
    int unit = 0;
    double value = size;
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return unit == 0 ? size + " B" : String.format("%.2f %s", value, units[unit]);
  }

  public static boolean containsIgnoreCase(String where, String what) { return where.toLowerCase().contains(what.toLowerCase()); }

  public static String capitalize(String s) { return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

  public static String decapitalize(String s) { return isEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1); }

  public static String unescapeXml(String s) {
    return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
  }

  public static String escapeXml(String s) {
    return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }

  /**
   * Empty lines between others stay as empty strings here, so a\n\nb gives a, "" and b; the
   * platform's one-argument form drops empty lines and gives a and b.
   */
  public static String[] splitByLines(String s) { return s.split("\r\n|\r|\n"); }

  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefix = maxLength - suffixLength - 3;
    return text.substring(0, Math.max(0, prefix)) + "..." + text.substring(text.length() - suffixLength);
  }

  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength, boolean useEllipsisSymbol) {
    if (text.length() <= maxLength) return text;
    String ellipsis = useEllipsisSymbol ? "\u2026" : "...";
    int prefix = maxLength - suffixLength - ellipsis.length();
    return text.substring(0, Math.max(0, prefix)) + ellipsis + text.substring(text.length() - suffixLength);
  }

  public static String first(String text, int maxLength, boolean appendEllipsis) {
    return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text;
  }

  public static String firstLast(String text, int length) {
    return text.length() > length ? text.substring(0, length / 2) + "\u2026" + text.substring(text.length() - length / 2 + 1) : text;
  }

  public static String escapeMnemonics(String text) { return text.replace("_", "__").replace("&", "&&"); }

  public static String escapeLineBreak(String text) { return text.replace("\n", "\\n").replace("\r", "\\r"); }

  public static String getThrowableText(Throwable t) {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }

  public static boolean startsWithIgnoreCase(String s, String prefix) { return s.regionMatches(true, 0, prefix, 0, prefix.length()); }
}
