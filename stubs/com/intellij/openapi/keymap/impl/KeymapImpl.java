// Stand-in for the host platform's keymap class.
package com.intellij.openapi.keymap.impl;

public class KeymapImpl {
  private String myName;

  public String getName() { return myName; }

  public void setName(String name) { myName = name; }
}
