// Stand-in for the host platform's environment-variables field and its <envs> persistence.
package com.intellij.execution.configuration;

import java.util.Map;
import org.jdom.Element;

public class EnvironmentVariablesComponent {
  public static void readExternal(Element element, Map<String, String> envs) {
    Element envsElement = element.getChild("envs");
    if (envsElement == null) return;
    for (Object o : envsElement.getChildren("env")) {
      Element env = (Element)o;
      String name = env.getAttributeValue("name");
      String value = env.getAttributeValue("value");
      if (name != null && value != null) envs.put(name, value);
    }
  }

  public static void writeExternal(Element element, Map<String, String> envs) {
    Element envsElement = new Element("envs");
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      envsElement.addContent(new Element("env").setAttribute("name", entry.getKey()).setAttribute("value", entry.getValue()));
    }
    element.addContent(envsElement);
  }
}
