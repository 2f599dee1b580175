// Stand-in for the licence server's state holder: one flag it keeps, set and reads back.
package com.intellij.ide.a;

public class q {
  private static volatile boolean flag;

  public interface a_2 {
    void proceed();

    void cancel();

    boolean cancelMeansShutdown();
  }

  public static boolean ha() { return flag; }

  public static boolean j8() { return flag; }

  public static void cC(boolean value) { flag = value; }
}
