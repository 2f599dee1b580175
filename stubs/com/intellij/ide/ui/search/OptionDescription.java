// Stand-in for the host platform's description of a setting found by search: its name, the matched text and its settings group.
package com.intellij.ide.ui.search;

public class OptionDescription implements Comparable<OptionDescription> {
  private final String option;
  private final String hit;
  private final String groupName;

  public OptionDescription(String option, String hit, String groupName) {
    this.option = option;
    this.hit = hit;
    this.groupName = groupName;
  }

  public String getOption() { return option; }
  public String getHit() { return hit; }
  public String getGroupName() { return groupName; }

  @Override public int compareTo(OptionDescription o) { return String.valueOf(getHit()).compareTo(String.valueOf(o.getHit())); }
  @Override public String toString() { return hit != null ? hit : option; }
}
