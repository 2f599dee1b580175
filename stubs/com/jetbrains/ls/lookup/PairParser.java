// Stand-in for the licence server client's signed pair parser: it refuses every text.
package com.jetbrains.ls.lookup;

public final class PairParser {
  /** Would give the version and text pair; the stand-in refuses. */
  public static <P> P parse(String text, ParseOptions options) throws DecodeException {
    throw new DecodeException();
  }
}
