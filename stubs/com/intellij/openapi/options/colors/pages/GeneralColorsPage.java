// Stand-in for the host platform's general colour settings page: errors, warnings and search results.
package com.intellij.openapi.options.colors.pages;

import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import javax.swing.Icon;
import java.util.HashMap;
import java.util.Map;

public class GeneralColorsPage implements ColorSettingsPage {
  public String getDisplayName() { return "General"; }
  public Icon getIcon() { return null; }

  /**
   * The platform's General page lists many more keys than these three error descriptors.
   */
  public AttributesDescriptor[] getAttributeDescriptors() {
    return new AttributesDescriptor[]{
      new AttributesDescriptor("Errors and Warnings//Error", CodeInsightColors.ERRORS_ATTRIBUTES),
      new AttributesDescriptor("Errors and Warnings//Warning", CodeInsightColors.WARNINGS_ATTRIBUTES),
      new AttributesDescriptor("Errors and Warnings//Weak warning", CodeInsightColors.WEAK_WARNING_ATTRIBUTES)};
  }

  public String getDemoText() {
    return "Default text\n" +
           "Search:\n" +
           "  result\n" +
           "Errors and warnings:\n" +
           "  <error>Error</error>\n" +
           "  <warning>Warning</warning>\n" +
           "  <weak_warning>Weak warning</weak_warning>\n";
  }

  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    Map<String, TextAttributesKey> map = new HashMap<>();
    map.put("error", CodeInsightColors.ERRORS_ATTRIBUTES);
    map.put("warning", CodeInsightColors.WARNINGS_ATTRIBUTES);
    map.put("weak_warning", CodeInsightColors.WEAK_WARNING_ATTRIBUTES);
    return map;
  }
}
