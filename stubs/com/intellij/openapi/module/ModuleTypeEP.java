// Stand-in for the host platform's moduleType extension: the id of a kind of module and the class that is it.
package com.intellij.openapi.module;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xmlb.annotations.Attribute;

public class ModuleTypeEP extends AbstractExtensionPointBean {
  public static final ExtensionPointName<ModuleTypeEP> EP_NAME = ExtensionPointName.create("com.intellij.moduleType");

  @Attribute("id") public String id;
  @Attribute("implementationClass") public String implementationClass;
}
