// Stand-in for the host platform's goto class model helpers.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.GotoClassContributor;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class GotoClassModel2 {
  /** The qualified name separators the contributors use, "." among them. */
  public static String[] getSeparatorsFromContributors(Collection<? extends ChooseByNameContributor> contributors) {
    Set<String> separators = new LinkedHashSet<>();
    separators.add(".");
    for (ChooseByNameContributor c : contributors) {
      if (c instanceof GotoClassContributor && ((GotoClassContributor)c).getQualifiedNameSeparator() != null)
        separators.add(((GotoClassContributor)c).getQualifiedNameSeparator());
    }
    return separators.toArray(new String[0]);
  }
}
