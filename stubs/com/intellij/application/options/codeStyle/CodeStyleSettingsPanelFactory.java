// Stand-in for the host platform's factory of the settings a code style page edits.
package com.intellij.application.options.codeStyle;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public abstract class CodeStyleSettingsPanelFactory {
  /** The settings a new page edits: a copy of [settings]. */
  public CodeStyleSettings createSettingsCopy(CodeStyleSettings settings) {
    CodeStyleSettings copy = new CodeStyleSettings();
    copy.copyFrom(settings);
    return copy;
  }
}
