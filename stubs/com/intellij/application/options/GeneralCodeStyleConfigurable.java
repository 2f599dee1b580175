// Stand-in for the host platform's general code style page: the sections of every code style provider that adds one to it.
package com.intellij.application.options;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;

public class GeneralCodeStyleConfigurable implements SearchableConfigurable {
  private final List<GeneralCodeStyleOptionsProvider> mySections = new ArrayList<>();

  /** The code style settings of the application (kept in the config folder), which the sections read and write. */
  public static CodeStyleSettings getSettings() { return com.intellij.psi.codeStyle.CodeStyleSettingsManager.getInstance().getCurrentSettings(); }

  @Override public String getId() { return "preferences.sourceCode"; }
  @Override public String getDisplayName() { return "Code Style"; }

  @Override public JComponent createComponent() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensions()) {
      if (!(provider instanceof GeneralCodeStyleOptionsProvider)) continue;
      GeneralCodeStyleOptionsProvider section = (GeneralCodeStyleOptionsProvider)provider;
      JComponent component = section.createComponent();
      if (component == null) continue;
      component.setAlignmentX(0f);
      panel.add(component);
      mySections.add(section);
    }
    return panel;
  }

  @Override public boolean isModified() {
    for (GeneralCodeStyleOptionsProvider section : mySections) if (section.isModified() || section.isModified(getSettings())) return true;
    return false;
  }

  @Override public void apply() throws ConfigurationException {
    for (GeneralCodeStyleOptionsProvider section : mySections) {
      section.apply();
      section.apply(getSettings());
    }
  }

  @Override public void reset() {
    for (GeneralCodeStyleOptionsProvider section : mySections) {
      section.reset();
      section.reset(getSettings());
    }
  }

  @Override public void disposeUIResources() {
    for (GeneralCodeStyleOptionsProvider section : mySections) section.disposeUIResources();
    mySections.clear();
  }
}
