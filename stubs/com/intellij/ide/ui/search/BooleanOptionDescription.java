// Stand-in for the host platform's description of an on/off setting that can be switched from search results.
package com.intellij.ide.ui.search;

public abstract class BooleanOptionDescription extends OptionDescription {
  public BooleanOptionDescription(String option, String groupName) { super(option, option, groupName); }

  public abstract boolean isOptionEnabled();
  public abstract void setOptionState(boolean enabled);
}
