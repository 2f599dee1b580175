// Stand-in for the host platform's welcome wizard choices, kept until the application applies them.
package com.intellij.ide;

public final class WelcomeWizardUtil {
  private static volatile String ourLaf;
  private static volatile String ourEditorScheme;
  private static volatile String ourKeymap;

  private WelcomeWizardUtil() { }

  public static String getWizardLAF() { return ourLaf; }
  public static void setWizardLAF(String laf) { ourLaf = laf; }
  public static String getWizardEditorScheme() { return ourEditorScheme; }
  public static void setWizardEditorScheme(String scheme) { ourEditorScheme = scheme; }
  public static void setWizardKeymap(String keymap) { ourKeymap = keymap; }
  public static String getWizardMacKeymap() { return ourKeymap; }
}
