// Stand-in for the host platform's extra section of the general code style page.
package com.intellij.application.options;

import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface GeneralCodeStyleOptionsProvider extends UnnamedConfigurable {
  boolean isModified(CodeStyleSettings settings);
  void apply(CodeStyleSettings settings);
  void reset(CodeStyleSettings settings);
}
