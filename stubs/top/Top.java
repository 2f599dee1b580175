// Stand-in for the macOS process statistics tool `top` in logging mode: samples one process from /proc.
package top;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Usage: {@code Top -l <samples, 0 for ever> -stats <pid,cpu,mem,...> -pid <pid>}. Once a second it prints a sample as
 * the tool's logging mode does: summary lines, a blank line, the header of the asked columns and the process's row
 * (its CPU use over the last second and its resident memory). A process that is gone gets no row.
 */
public final class Top {
  private static final long TICKS_PER_SECOND = 100;

  public static void main(String[] args) throws Exception {
    long samples = 0;
    String[] stats = {"pid", "cpu", "mem"};
    String pid = null;
    for (int i = 0; i + 1 < args.length; i++) {
      switch (args[i]) {
        case "-l": samples = Long.parseLong(args[++i]); break;
        case "-stats": stats = args[++i].split(","); break;
        case "-pid": pid = args[++i]; break;
      }
    }
    if (pid == null) throw new IllegalArgumentException("-pid <pid> expected");
    long lastTicks = -1, lastTime = 0;
    for (long n = 0; samples == 0 || n < samples; n++) {
      if (n > 0) Thread.sleep(1000);
      List<String> header = new ArrayList<>(), row = new ArrayList<>();
      Path proc = Path.of("/proc", pid);
      boolean alive = Files.isDirectory(proc);
      long ticks = alive ? cpuTicks(proc) : 0, now = System.nanoTime();
      for (String stat : stats) {
        switch (stat) {
          case "pid": header.add("PID"); row.add(pid); break;
          case "cpu":
            header.add("%CPU");
            double seconds = (now - lastTime) / 1e9;
            row.add(String.format("%.1f", lastTicks < 0 ? 0.0 : 100.0 * (ticks - lastTicks) / TICKS_PER_SECOND / seconds));
            break;
          case "mem": header.add("MEM"); row.add(alive ? residentMemory(proc) : "0B"); break;
          default: header.add(stat.toUpperCase()); row.add("-");
        }
      }
      lastTicks = ticks;
      lastTime = now;
      StringBuilder out = new StringBuilder();
      out.append("Processes: ").append(processCount()).append(" total\n");
      out.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())).append('\n');
      String[] load = Files.readString(Path.of("/proc/loadavg")).split(" ");
      out.append("Load Avg: ").append(load[0]).append(", ").append(load[1]).append(", ").append(load[2]).append("\n\n");
      out.append(String.join(" ", header)).append('\n');
      if (alive) out.append(String.join(" ", row)).append('\n');
      System.out.print(out);
      System.out.flush();
    }
  }

  /** User and system time of the process, in clock ticks (fields 14 and 15 of its stat line, after the command's parentheses). */
  private static long cpuTicks(Path proc) throws Exception {
    String stat = Files.readString(proc.resolve("stat"));
    String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
    return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
  }

  /** Resident memory as the tool shows it: whole kilobytes or megabytes with their unit. */
  private static String residentMemory(Path proc) throws Exception {
    for (String line : Files.readAllLines(proc.resolve("status"))) {
      if (line.startsWith("VmRSS:")) {
        long kb = Long.parseLong(line.replaceAll("\\D", ""));
        return kb >= 10_240 ? kb / 1024 + "M" : kb + "K";
      }
    }
    return "0B";
  }

  private static long processCount() throws Exception {
    try (var entries = Files.list(Path.of("/proc"))) {
      return entries.filter(p -> p.getFileName().toString().matches("\\d+")).count();
    }
  }
}
