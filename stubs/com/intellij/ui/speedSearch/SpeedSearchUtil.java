// Stand-in for the host platform's speed search painting helpers.
package com.intellij.ui.speedSearch;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.Matcher;

import java.awt.Color;

public class SpeedSearchUtil {
  /** Appends the text; a matcher that gives no matched fragments leaves it in the plain attributes. */
  public static void appendColoredFragmentForMatcher(String text, SimpleColoredComponent component, SimpleTextAttributes attributes,
                                                     Matcher matcher, Color selectedBg, boolean selected) {
    component.append(text, attributes);
  }

  /** Appends the text with the component's speed search prefix, where it occurs, marked as a search match. */
  public static void appendFragmentsForSpeedSearch(javax.swing.JComponent speedSearchEnabledComponent, String text, SimpleTextAttributes attributes,
                                                   boolean selected, SimpleColoredComponent simpleColoredComponent) {
    SpeedSearchSupply supply = SpeedSearchSupply.getSupply(speedSearchEnabledComponent);
    String prefix = supply == null ? null : supply.getEnteredPrefix();
    int found = prefix == null || prefix.isEmpty() ? -1 : text.toLowerCase().indexOf(prefix.toLowerCase());
    if (found < 0) { simpleColoredComponent.append(text, attributes); return; }
    simpleColoredComponent.append(text.substring(0, found), attributes);
    simpleColoredComponent.append(text.substring(found, found + prefix.length()),
                                  new SimpleTextAttributes(attributes.getStyle() | SimpleTextAttributes.STYLE_SEARCH_MATCH, attributes.getFgColor()));
    simpleColoredComponent.append(text.substring(found + prefix.length()), attributes);
  }
}
