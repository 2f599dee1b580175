// Stand-in for the host platform's completion auto-popup handler; only its test switch is used.
package com.intellij.codeInsight.editorActions;

public class CompletionAutoPopupHandler {
  /** When true, completion pops up by itself while typing in tests too. */
  public static volatile boolean ourTestingAutopopup = false;
}
