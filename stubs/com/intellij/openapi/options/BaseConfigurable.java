// Stand-in for the host platform's settings page base that keeps a modified flag.
package com.intellij.openapi.options;

public abstract class BaseConfigurable implements Configurable {
  protected boolean myModified;

  @Override public boolean isModified() { return myModified; }
  protected void setModified(boolean modified) { myModified = modified; }
}
