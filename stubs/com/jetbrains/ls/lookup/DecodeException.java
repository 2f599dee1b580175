// Stand-in for the licence server client's decoding failure.
package com.jetbrains.ls.lookup;

public class DecodeException extends Exception {
  public DecodeException() {
    super("licence data refused");
  }
}
