// Stand-in for the host platform's run configuration of unknown kind (keeps its stored element).
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import org.jdom.Element;

/**
 * This stub has no checkConfiguration, so checks pass; the platform's unknown configuration
 * reports a broken configuration instead.
 */
public class UnknownRunConfiguration extends RunConfigurationBase {
  private Element myStoredElement;

  public UnknownRunConfiguration(ConfigurationFactory factory, Project project) { super(project, factory, factory.getName()); }

  public String getOverriddenUniqueID() { return getName(); }

  @Override public Icon getIcon() { return null; }
  @Override public RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException { return null; }
  @Override public void readExternal(Element element) { myStoredElement = (Element)element.clone(); }
  /**
   * Copies back the stored element's children but, unlike the platform, not its attributes.
   */
  @Override public void writeExternal(Element element) {
    if (myStoredElement != null) for (Object child : myStoredElement.getChildren()) element.addContent((Element)((Element)child).clone());
  }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new SettingsEditor<UnknownRunConfiguration>() {
      @Override protected void resetEditorFrom(UnknownRunConfiguration s) { }
      @Override protected void applyEditorTo(UnknownRunConfiguration s) { }
      @Override protected JComponent createEditor() { return new JLabel("This configuration cannot be edited"); }
    };
  }
}
