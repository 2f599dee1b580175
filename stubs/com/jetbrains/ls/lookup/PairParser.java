// Stand-in for the licence server client's signed pair parser: it refuses every text.
package com.jetbrains.ls.lookup;

public final class PairParser {
  public static Pair2 parse(String text, ParseOptions options) throws DecodeException {
    throw new DecodeException();
  }
}
