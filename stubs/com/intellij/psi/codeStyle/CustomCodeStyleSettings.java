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

  /** Reads its options from its tag in the parent element, if there is one. */
  public void readExternal(org.jdom.Element parentElement) {
    org.jdom.Element child = parentElement.getChild(tagName);
    if (child != null) com.intellij.util.xmlb.XmlSerializer.deserializeInto(this, child);
  }

  /** Writes its options into its tag under the parent element. */
  public void writeExternal(org.jdom.Element parentElement) {
    org.jdom.Element child = new org.jdom.Element(tagName);
    com.intellij.util.xmlb.XmlSerializer.serializeInto(this, child);
    parentElement.addContent(child);
  }

  public Object clone() {
    try { return super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }
}
