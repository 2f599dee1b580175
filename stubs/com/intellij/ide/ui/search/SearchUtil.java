// Stand-in for the host platform's settings search helpers.
package com.intellij.ide.ui.search;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;

import java.util.*;

public class SearchUtil {
  /** Every page of the groups, in order. */
  public static List<Configurable> expand(ConfigurableGroup[] groups) {
    List<Configurable> result = new ArrayList<>();
    for (ConfigurableGroup group : groups) result.addAll(Arrays.asList(group.getConfigurables()));
    return result;
  }

  /** The lower-case words of a search text; parts too short to be a word (one letter) go to [nonWords]. */
  public static Set<String> findKeys(String text, Set<String> nonWords) {
    Set<String> keys = new LinkedHashSet<>();
    for (String word : text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
      if (word.length() > 1) keys.add(word);
      else if (!word.isEmpty()) nonWords.add(word);
    }
    return keys;
  }
}
