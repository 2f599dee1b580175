// Stand-in for the host platform's XML helpers (escaping text for markup).
package com.intellij.xml.util;

public class XmlUtil {
  /** The text with &, <, > and " written as entities. */
  public static String escape(String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&': result.append("&amp;"); break;
        case '<': result.append("&lt;"); break;
        case '>': result.append("&gt;"); break;
        case '"': result.append("&quot;"); break;
        default: result.append(c);
      }
    }
    return result.toString();
  }
}
