// Stand-in for the host platform's Debugger settings page: the general pages of every registered debugger, one tab each.
package com.intellij.xdebugger.impl.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.xdebugger.settings.DebuggerSettingsCategory;
import com.intellij.xdebugger.settings.XDebuggerSettings;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

public class DebuggerConfigurable implements SearchableConfigurable {
  private List<Configurable> myChildren;

  public List<Configurable> getChildren() {
    if (myChildren == null) {
      myChildren = new ArrayList<>();
      for (XDebuggerSettings<?> settings : XDebuggerSettings.EXTENSION_POINT.getExtensions()) myChildren.addAll(settings.createConfigurables(DebuggerSettingsCategory.GENERAL));
    }
    return myChildren;
  }

  @Override public String getId() { return "project.propDebugger"; }
  @Override public String getDisplayName() { return "Debugger"; }

  /**
   * All children are shown as tabs of one page here, while the platform lists them as sub-pages of
   * Debugger in the settings tree.
   */
  @Override public JComponent createComponent() {
    JTabbedPane tabs = new JTabbedPane();
    for (Configurable child : getChildren()) tabs.addTab(child.getDisplayName(), child.createComponent());
    return tabs;
  }

  @Override public boolean isModified() {
    for (Configurable child : getChildren()) if (child.isModified()) return true;
    return false;
  }

  @Override public void apply() throws ConfigurationException { for (Configurable child : getChildren()) child.apply(); }
  @Override public void reset() { for (Configurable child : getChildren()) child.reset(); }
  @Override public void disposeUIResources() { for (Configurable child : getChildren()) child.disposeUIResources(); }
}
