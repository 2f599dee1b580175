// Stand-in for the host platform's thread dumper: every live thread with its state and stack.
package com.intellij.diagnostic;

import java.util.Map;

public class ThreadDumper {
  public static String dumpThreadsToString() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      Thread t = e.getKey();
      sb.append('"').append(t.getName()).append('"').append(t.isDaemon() ? " daemon" : "")
        .append(" prio=").append(t.getPriority()).append(' ').append(t.getState()).append('\n');
      for (StackTraceElement element : e.getValue()) sb.append("\tat ").append(element).append('\n');
      sb.append('\n');
    }
    return sb.toString();
  }
}
