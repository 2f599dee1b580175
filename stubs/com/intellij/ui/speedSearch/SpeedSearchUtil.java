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
}
