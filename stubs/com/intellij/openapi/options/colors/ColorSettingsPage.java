// Stand-in for the host platform's colour settings page contract.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import javax.swing.Icon;
import java.util.Map;

public interface ColorSettingsPage {
  String getDisplayName();
  Icon getIcon();
  AttributesDescriptor[] getAttributeDescriptors();
  String getDemoText();
  Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();
}
