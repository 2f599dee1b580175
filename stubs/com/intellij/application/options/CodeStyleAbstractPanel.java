// Stand-in for the host platform's body of a code style page, editing one code style settings object.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

/**
 * Unlike the platform's panel, this one builds no preview editor, so subclasses supply no preview
 * text or highlighter and reset only calls resetImpl.
 */
public abstract class CodeStyleAbstractPanel implements Disposable {
  private final Language myDefaultLanguage;
  private final CodeStyleSettings myCurrentSettings;
  private final CodeStyleSettings mySettings;

  protected CodeStyleAbstractPanel(Language defaultLanguage, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    myDefaultLanguage = defaultLanguage;
    myCurrentSettings = currentSettings;
    mySettings = settings;
  }

  protected CodeStyleAbstractPanel(CodeStyleSettings settings) { this(null, null, settings); }

  public abstract JComponent getPanel();
  public abstract void apply(CodeStyleSettings settings) throws ConfigurationException;
  public abstract boolean isModified(CodeStyleSettings settings);
  protected abstract void resetImpl(CodeStyleSettings settings);

  public final void reset(CodeStyleSettings settings) { resetImpl(settings); }
  public Language getDefaultLanguage() { return myDefaultLanguage; }
  protected CodeStyleSettings getCurrentSettings() { return myCurrentSettings; }
  protected CodeStyleSettings getSettings() { return mySettings; }
  @Override public void dispose() { }
}
