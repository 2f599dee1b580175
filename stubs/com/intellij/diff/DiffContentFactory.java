// Stand-in for the host platform's factory of diff contents.
package com.intellij.diff;

import com.intellij.diff.contents.DiffContent;

public class DiffContentFactory {
  private static final DiffContentFactory ourInstance = new DiffContentFactory();

  public static DiffContentFactory getInstance() { return ourInstance; }

  public DiffContent create(String text) { return () -> text; }
}
