// Stand-in for the host platform's plugin-specific code style settings kept in a container.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings implements Cloneable {
  private final String tagName;
  private final CodeStyleSettings container;

  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    this.tagName = tagName;
    this.container = container;
  }

  public String getTagName() { return tagName; }
  public CodeStyleSettings getContainer() { return container; }

  public Object clone() {
    try { return super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
}
