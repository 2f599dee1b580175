// Stand-in for the host platform's dialog that shows one settings page and applies it on OK.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.*;

public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;

  /**
   * This stub ignores dimensionKey; the platform stores the dialog's size under that key.
   */
  public SingleConfigurableEditor(Project project, Configurable configurable, String dimensionKey) {
    super(project, true);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    init();
  }

  public SingleConfigurableEditor(Project project, Configurable configurable) { this(project, configurable, null); }


  @Override protected JComponent createCenterPanel() {
    JComponent component = myConfigurable.createComponent();
    myConfigurable.reset();
    return component;
  }

  @Override protected void doOKAction() {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
      super.doOKAction();
    }
    catch (ConfigurationException e) {
      setErrorText(e.getMessage());
    }
  }

  @Override protected void dispose() {
    myConfigurable.disposeUIResources();
    super.dispose();
  }
}
