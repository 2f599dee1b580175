// Stand-in for the host platform's code style page of one provider under the code style root page.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.CodeStyleSettingsPanelFactory;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.awt.Component;

/**
 * createComponent has the provider build the page on a factory copy of the root page's settings,
 * with the originals passed alongside; the other calls go to that page and do nothing without one,
 * and selectTab looks depth first for the first tabbed pane.
 */
public class CodeStyleConfigurableWrapper implements SearchableConfigurable, Configurable.NoScroll {
  private final CodeStyleSettingsProvider myProvider;
  private final CodeStyleSettingsPanelFactory myFactory;
  private final CodeStyleSchemesConfigurable myOwner;
  private Configurable myPage;
  private JComponent myComponent;

  public CodeStyleConfigurableWrapper(CodeStyleSettingsProvider provider, CodeStyleSettingsPanelFactory factory, CodeStyleSchemesConfigurable owner) {
    myProvider = provider;
    myFactory = factory;
    myOwner = owner;
  }

  public boolean canBeShared() { return true; }

  @Override public String getId() { return "preferences.sourceCode." + getDisplayName(); }
  @Override public String getDisplayName() { return myProvider.getConfigurableDisplayName(); }

  @Override public JComponent createComponent() {
    myPage = myProvider.createSettingsPage(myFactory.createSettingsCopy(myOwner.getSettings()), myOwner.getSettings());
    myComponent = myPage.createComponent();
    return myComponent;
  }

  /** Selects the tab of this title in the page's tabbed pane, where it has one. */
  public void selectTab(String tab) {
    JTabbedPane tabs = findTabs(myComponent);
    if (tabs == null) return;
    for (int i = 0; i < tabs.getTabCount(); i++) if (tab.equals(tabs.getTitleAt(i))) tabs.setSelectedIndex(i);
  }

  private static JTabbedPane findTabs(Component component) {
    if (component instanceof JTabbedPane) return (JTabbedPane)component;
    if (component instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)component).getComponents()) {
        JTabbedPane found = findTabs(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Override public boolean isModified() { return myPage != null && myPage.isModified(); }
  @Override public void apply() throws ConfigurationException { if (myPage != null) myPage.apply(); }
  @Override public void reset() { if (myPage != null) myPage.reset(); }

  @Override public void disposeUIResources() {
    if (myPage != null) myPage.disposeUIResources();
    myPage = null;
    myComponent = null;
  }
}
