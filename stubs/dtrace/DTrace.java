// Stand-in for the DTrace tool run under sudo: samples a Java process's thread stacks and prints them aggregated.
package dtrace;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: {@code DTrace -p <pid> [-n <script>]} (the script is ignored). Like sudo it first asks for a password on
 * stdout and reads one line; then, until it is terminated, it samples the target's thread stacks every 100 ms with
 * {@code jcmd <pid> Thread.print} and on termination prints, per thread and distinct stack, a thread line (the native
 * thread id in decimal), the frames innermost first and the number of samples, as DTrace prints an aggregation.
 */
public final class DTrace {
  private static final String THREAD_TAB = "         ", FRAME_TAB = "              ";
  private static final Map<List<String>, Integer> samples = new LinkedHashMap<>();

  public static void main(String[] args) throws Exception {
    String pid = null;
    for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("-p")) pid = args[i + 1];
    if (pid == null) throw new IllegalArgumentException("-p <pid> expected");
    System.out.println("Password:");
    new BufferedReader(new InputStreamReader(System.in)).readLine();
    System.err.println("dtrace: description 'profile-997' matched 1 probe");
    Runtime.getRuntime().addShutdownHook(new Thread(DTrace::print));
    while (true) {
      sample(pid);
      Thread.sleep(100);
    }
  }

  private static void sample(String pid) throws Exception {
    Process jcmd = new ProcessBuilder("jcmd", pid, "Thread.print").redirectErrorStream(true).start();
    List<String> stack = null;
    try (BufferedReader in = new BufferedReader(new InputStreamReader(jcmd.getInputStream()))) {
      for (String line; (line = in.readLine()) != null; ) {
        int nid = line.indexOf(" nid=0x");
        if (line.startsWith("\"") && nid >= 0) {
          add(stack);
          stack = new ArrayList<>();
          stack.add(String.valueOf(Long.parseLong(line.substring(nid + 7).split("[ \\]]")[0], 16)));
        }
        else if (stack != null && line.trim().startsWith("at ")) stack.add(line.trim().substring(3).replaceAll("\\(.*", ""));
        else if (line.isEmpty()) { add(stack); stack = null; }
      }
    }
    add(stack);
    jcmd.waitFor();
  }

  private static synchronized void add(List<String> stack) {
    if (stack != null && stack.size() > 1) samples.merge(stack, 1, Integer::sum);
  }

  private static synchronized void print() {
    StringBuilder out = new StringBuilder("\n");
    samples.forEach((stack, count) -> {
      out.append(THREAD_TAB).append(stack.get(0)).append('\n');
      for (String frame : stack.subList(1, stack.size())) out.append(FRAME_TAB).append(frame).append('\n');
      out.append(FRAME_TAB).append(' ').append(count).append("\n\n");
    });
    System.out.print(out);
    System.out.flush();
  }
}
