// Stand-in for the host platform's bean copy helper.
package com.intellij.util.xmlb;

public class XmlSerializerUtil {
  public static <T> void copyBean(T from, T to) {
    for (XmlSerializer.Accessor a : XmlSerializer.accessors(from.getClass())) a.set(to, a.get(from));
  }

  public static <T> T createCopy(T from) {
    try {
      @SuppressWarnings("unchecked") T copy = (T)XmlSerializer.newInstance(from.getClass());
      copyBean(from, copy);
      return copy;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
