// Stand-in for the host platform's build number: "[CODE-]n.n[.SNAPSHOT]".
package com.intellij.openapi.util;

import com.intellij.openapi.application.ApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuildNumber implements Comparable<BuildNumber> {
  private static final int SNAPSHOT = Integer.MAX_VALUE;
  private final String productCode;
  private final int[] components;

  public BuildNumber(String productCode, int... components) {
    this.productCode = productCode == null ? "" : productCode;
    this.components = components;
  }

  public static BuildNumber currentVersion() { return ApplicationInfo.getInstance().getBuild(); }

  public static BuildNumber fromString(String version) { return fromString(version, null, null); }

  public static BuildNumber fromString(String version, String pluginName, String productCodeIfAbsent) {
    if (version == null || version.isBlank()) return null;
    String code = productCodeIfAbsent;
    String rest = version.trim();
    int dash = rest.lastIndexOf('-');
    if (dash > 0) {
      code = rest.substring(0, dash);
      rest = rest.substring(dash + 1);
    }
    List<Integer> parts = new ArrayList<>();
    for (String part : rest.split("\\.")) {
      parts.add(part.equals("SNAPSHOT") || part.equals("*") ? SNAPSHOT : Integer.parseInt(part));
    }
    return new BuildNumber(code, parts.stream().mapToInt(Integer::intValue).toArray());
  }

  public String getProductCode() { return productCode; }

  public int getBaselineVersion() { return components[0]; }

  public int[] getComponents() { return components.clone(); }

  public boolean isSnapshot() { return Arrays.stream(components).anyMatch(c -> c == SNAPSHOT); }

  public String asStringWithoutProductCode() {
    StringBuilder sb = new StringBuilder();
    for (int c : components) sb.append(sb.length() == 0 ? "" : ".").append(c == SNAPSHOT ? "SNAPSHOT" : String.valueOf(c));
    return sb.toString();
  }

  public String asString() { return productCode.isEmpty() ? asStringWithoutProductCode() : productCode + "-" + asStringWithoutProductCode(); }

  public int compareTo(BuildNumber o) {
    for (int i = 0; i < Math.max(components.length, o.components.length); i++) {
      int a = i < components.length ? components[i] : 0, b = i < o.components.length ? o.components[i] : 0;
      if (a != b) return Integer.compare(a, b);
    }
    return 0;
  }

  /**
   * In this stub equality ignores the product code and counts missing trailing components as zero,
   * so "1.0" equals "IC-1"; the platform class also compares product codes.
   */
  public boolean equals(Object o) { return o instanceof BuildNumber && compareTo((BuildNumber)o) == 0; }

  public int hashCode() { return Arrays.hashCode(components); }

  public String toString() { return asString(); }
}
