// Stand-in for the host platform's storage path names.
package com.intellij.openapi.components;

public class StoragePathMacros {
  public static final String WORKSPACE_FILE = "workspace.xml";
  public static final String CACHE_FILE = "cache-state.xml";
}
