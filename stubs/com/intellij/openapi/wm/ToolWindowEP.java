// Stand-in for the host platform's tool window extension: a window's id, side and the factory of its content.
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.Attribute;

public class ToolWindowEP extends AbstractExtensionPointBean {
  public static final ExtensionPointName<ToolWindowEP> EP_NAME = ExtensionPointName.create("com.intellij.toolWindow");

  @Attribute("id")
  public String id;

  @Attribute("anchor")
  public String anchor;

  @Attribute("factoryClass")
  public String factoryClass;

  @Attribute("canCloseContents")
  public boolean canCloseContents;

  public ToolWindowFactory getToolWindowFactory(Project project) {
    // This stub makes a new factory on each call; the platform keeps the first one it makes.
    try { return instantiate(factoryClass, project); }
    catch (ClassNotFoundException e) { throw new IllegalStateException("no tool window factory " + factoryClass, e); }
  }
}
