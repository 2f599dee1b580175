// Stand-in for the host platform's settings page registered in a descriptor: an id around the page it creates.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public class ConfigurableWrapper implements SearchableConfigurable {
  private final Configurable myConfigurable;
  private final String myId;
  private final Project myProject;

  public ConfigurableWrapper(Configurable configurable, String id, Project project) {
    myConfigurable = configurable;
    myId = id;
    myProject = project;
  }

  /** The page itself, or the page under the wrapper when [configurable] is one. */
  public static Configurable cast(Configurable configurable) {
    // The platform's cast also takes a target class and gives null when the page is not of it;
    // this one only unwraps.
    return configurable instanceof ConfigurableWrapper ? ((ConfigurableWrapper)configurable).getConfigurable() : configurable;
  }

  public Configurable getConfigurable() { return myConfigurable; }
  public Project getProject() { return myProject; }
  @Override public String getId() { return myId; }
  @Override public String getDisplayName() { return myConfigurable.getDisplayName(); }
  @Override public String getHelpTopic() { return myConfigurable.getHelpTopic(); }
  @Override public JComponent createComponent() { return myConfigurable.createComponent(); }
  @Override public boolean isModified() { return myConfigurable.isModified(); }
  @Override public void apply() throws ConfigurationException { myConfigurable.apply(); }
  @Override public void reset() { myConfigurable.reset(); }
  @Override public void disposeUIResources() { myConfigurable.disposeUIResources(); }
  @Override public String toString() { return getDisplayName(); }
}
