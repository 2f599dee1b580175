// Stand-in for the host platform's code style page: a panel made by the subclass edits the page's settings.
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

/**
 * The subclass's panel, made on createComponent, checks, applies and resets the edited settings;
 * without a panel (before that or after disposal) these do nothing and isModified is false.
 */
public abstract class CodeStyleAbstractConfigurable implements Configurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myOriginalSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  public CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings originalSettings, String displayName) {
    mySettings = settings;
    myOriginalSettings = originalSettings;
    myDisplayName = displayName;
  }

  protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

  /** The settings the page edits. */
  public CodeStyleSettings getCurrentSettings() { return mySettings; }
  public CodeStyleSettings getOriginalSettings() { return myOriginalSettings; }
  public CodeStyleAbstractPanel getPanel() { return myPanel; }
  @Override public String getDisplayName() { return myDisplayName; }

  @Override public JComponent createComponent() {
    myPanel = createPanel(mySettings);
    return myPanel.getPanel();
  }

  @Override public boolean isModified() { return myPanel != null && myPanel.isModified(mySettings); }
  @Override public void apply() throws ConfigurationException { if (myPanel != null) myPanel.apply(mySettings); }
  @Override public void reset() { if (myPanel != null) myPanel.reset(mySettings); }

  @Override public void disposeUIResources() {
    if (myPanel != null) Disposer.dispose(myPanel);
    myPanel = null;
  }
}
