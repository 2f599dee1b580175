// Stand-in for the host platform's intention registration (the intentionAction extension): the intention's class and
// its category path, parts separated by '/'.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.util.xmlb.annotations.Tag;

public class IntentionActionBean extends AbstractExtensionPointBean {
  @Tag("className") public String className;
  @Tag("category") public String category;

  public IntentionAction instantiate() throws ClassNotFoundException { return instantiate(className, null); }
}
