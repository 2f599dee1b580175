// Stand-in for the host platform's goto model with its own name matching.
package com.intellij.ide.util.gotoByName;

public interface CustomMatcherModel {
  boolean matches(String popupItem, String userPattern);
}
