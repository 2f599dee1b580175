// Stand-in for the licence server client's value holder.
package com.jetbrains.ls.lookup;

public final class Holder {
  private final Object value;

  private Holder(Object value) {
    this.value = value;
  }

  public static Holder of(Object value) {
    return new Holder(value);
  }

  public static Object unwrap(Holder holder) {
    return holder == null ? null : holder.value;
  }

  public Object getValue() {
    return value;
  }
}
