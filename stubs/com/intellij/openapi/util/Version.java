// Stand-in for the host platform's major.minor.bugfix version.
package com.intellij.openapi.util;

public class Version implements Comparable<Version> {
  public final int major, minor, bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  /** The first three numbers in the text, or null where there is none. */
  public static Version parseVersion(String version) {
    String[] parts = version.trim().split("[^0-9]+");
    int[] n = new int[3];
    int found = 0;
    for (String part : parts) {
      if (part.isEmpty()) continue;
      if (found == 3) break;
      n[found++] = Integer.parseInt(part);
    }
    return found == 0 ? null : new Version(n[0], n[1], n[2]);
  }

  public int compareTo(Version o) {
    return major != o.major ? Integer.compare(major, o.major) : minor != o.minor ? Integer.compare(minor, o.minor) : Integer.compare(bugfix, o.bugfix);
  }

  public boolean isOrGreaterThan(int major, int minor) { return compareTo(new Version(major, minor, 0)) >= 0; }

  public boolean equals(Object o) { return o instanceof Version && compareTo((Version)o) == 0; }

  public int hashCode() { return (major * 31 + minor) * 31 + bugfix; }

  public String toString() { return major + "." + minor + "." + bugfix; }
}
