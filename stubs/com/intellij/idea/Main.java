// Stand-in for the host platform's launcher: hands the command line to the program's start, by reflection as the host does.
package com.intellij.idea;

import java.lang.reflect.InvocationTargetException;

public class Main {
  public static void main(String[] args) throws Throwable {
    try {
      Class.forName("com.intellij.idea.MainImpl").getMethod("start", String[].class).invoke(null, (Object)args);
    }
    catch (InvocationTargetException e) {
      throw e.getCause();
    }
    catch (ExceptionInInitializerError e) {
      System.err.println("The start stopped at the licence gate of com.intellij.idea.MainImpl: " + e.getCause());
      throw e;
    }
  }
}
