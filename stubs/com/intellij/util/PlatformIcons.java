// Stand-in for the host platform's common icons.
package com.intellij.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.*;

public interface PlatformIcons {
  Icon COMBOBOX_ARROW_ICON = IconLoader.getIcon("/general/comboArrow.png");
}
