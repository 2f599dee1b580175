// Stand-in for the licence server client's parse options.
package com.jetbrains.ls.lookup;

public final class ParseOptions {
  public static final ParseOptions DEFAULT = new ParseOptions();
}
