// Stand-in for the host platform's <option name=".." value=".."/> field persistence.
package com.intellij.openapi.util;

import org.jdom.Element;

public class JDOMExternalizerUtil {
  public static void writeField(Element root, String fieldName, String value) {
    root.addContent(new Element("option").setAttribute("name", fieldName).setAttribute("value", value == null ? "" : value));
  }

  public static String readField(Element parent, String fieldName) {
    for (Object o : parent.getChildren("option")) {
      Element e = (Element)o;
      if (fieldName.equals(e.getAttributeValue("name"))) return e.getAttributeValue("value");
    }
    return null;
  }

  public static String readField(Element parent, String fieldName, String defaultValue) {
    String value = readField(parent, fieldName);
    return value == null ? defaultValue : value;
  }
}
