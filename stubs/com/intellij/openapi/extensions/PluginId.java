// Stand-in for the host platform's plugin id.
package com.intellij.openapi.extensions;

/**
 * Unlike the platform, this makes a new instance on each call.
 */
public final class PluginId {
  private final String idString;

  private PluginId(String idString) { this.idString = idString; }

  public static PluginId getId(String idString) { return new PluginId(idString); }

  public String getIdString() { return idString; }

  public boolean equals(Object o) { return o instanceof PluginId && ((PluginId)o).idString.equals(idString); }

  public int hashCode() { return idString.hashCode(); }

  public String toString() { return idString; }
}
