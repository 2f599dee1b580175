// Stand-in for the host platform's adapter that shows a run configuration's settings editor as a settings page.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.UnnamedConfigurable;
import javax.swing.JComponent;

public class RunConfigurationConfigurableAdapter<T extends RunConfiguration> implements UnnamedConfigurable {
  private final SettingsEditor<T> myEditor;
  private final T myConfiguration;

  public RunConfigurationConfigurableAdapter(SettingsEditor<T> editor, T configuration) {
    myEditor = editor;
    myConfiguration = configuration;
  }

  public SettingsEditor<T> getEditor() { return myEditor; }
  public T getConfiguration() { return myConfiguration; }

  @Override public JComponent createComponent() { return myEditor.getComponent(); }
  /**
   * Always reports a change; the platform tracks edits in the editor and reports one only after an
   * edit.
   */
  @Override public boolean isModified() { return true; }
  @Override public void apply() throws ConfigurationException { myEditor.applyTo(myConfiguration); }
  @Override public void reset() { myEditor.resetFrom(myConfiguration); }
  @Override public void disposeUIResources() { myEditor.dispose(); }
}
