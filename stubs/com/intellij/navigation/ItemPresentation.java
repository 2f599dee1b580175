// Stand-in for the host platform's presentation of a navigation item.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
  String getPresentableText();
  String getLocationString();
  Icon getIcon(boolean unused);
}
