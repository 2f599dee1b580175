// Stand-in for the host platform's inspection profile: a name, its tools, and their stored settings in XML.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InspectionProfileImpl implements InspectionProfile {
  private String myName;
  protected final List<Tools> myTools = new ArrayList<>();
  protected final Map<String, Element> myToolSettings = new LinkedHashMap<>();

  public InspectionProfileImpl(String name) { myName = name; }

  public String getName() { return myName; }
  public void setName(String name) { myName = name; }

  public List<Tools> getAllEnabledInspectionTools(Project project) {
    List<Tools> result = new ArrayList<>();
    for (Tools tools : myTools) if (tools.isEnabled()) result.add(tools);
    return result;
  }

  /** Reads the settings of each tool: the children named inspection_tool, keyed by their class attribute. */
  public void readExternal(Element element) {
    String name = element.getAttributeValue("profile_name");
    if (name != null) myName = name;
    myToolSettings.clear();
    for (Object child : element.getChildren("inspection_tool")) {
      Element tool = (Element)child;
      myToolSettings.put(tool.getAttributeValue("class"), (Element)tool.clone());
    }
  }

  public void writeExternal(Element element) {
    element.setAttribute("profile_name", myName == null ? "" : myName);
    for (Element tool : myToolSettings.values()) element.addContent((Element)tool.clone());
  }

  public Map<String, Element> getToolSettings() { return myToolSettings; }

  public List<ScopeToolState> getDefaultStates(Project project) {
    List<ScopeToolState> result = new ArrayList<>();
    for (Tools tools : myTools) result.add(tools.getDefaultState());
    return result;
  }

  public Tools getTools(String name, Project project) {
    for (Tools tools : myTools) if (tools.getShortName().equals(name)) return tools;
    return null;
  }

  public void setToolEnabled(String name, boolean enabled, Project project, boolean fireEvents) {
    Tools tools = getTools(name, project);
    // Only the default state changes here, and fireEvents is ignored. The platform's profile also
    // turns the tool as a whole on or off, which is what getAllEnabledInspectionTools reads.
    if (tools != null) tools.getDefaultState().setEnabled(enabled);
  }
}
