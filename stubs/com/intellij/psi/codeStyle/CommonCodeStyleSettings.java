// Stand-in for the host platform's language code style settings with their indent options.
package com.intellij.psi.codeStyle;

/**
 * IndentOptions.copyFrom takes the five public values but not the override flag; clone copies
 * fields shallowly, which covers these primitives.
 */
public class CommonCodeStyleSettings {
  private final IndentOptions indentOptions = new IndentOptions();

  public IndentOptions getIndentOptions() { return indentOptions; }

  public static class IndentOptions implements Cloneable {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
    public boolean SMART_TABS = false;
    private boolean myOverrideLanguageOptions;

    public boolean isOverrideLanguageOptions() { return myOverrideLanguageOptions; }
    public void setOverrideLanguageOptions(boolean override) { myOverrideLanguageOptions = override; }

    public void copyFrom(IndentOptions other) {
      INDENT_SIZE = other.INDENT_SIZE;
      CONTINUATION_INDENT_SIZE = other.CONTINUATION_INDENT_SIZE;
      TAB_SIZE = other.TAB_SIZE;
      USE_TAB_CHARACTER = other.USE_TAB_CHARACTER;
      SMART_TABS = other.SMART_TABS;
    }

    public Object clone() {
      try { return super.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }
  }
}
