// Stand-in for the host platform's configured web browser.
package com.intellij.ide.browsers;

import java.util.UUID;

public class WebBrowser {
  private final UUID myId;
  private final String myName;
  private final String myPath;

  public WebBrowser(UUID id, String name, String path) {
    myId = id;
    myName = name;
    myPath = path;
  }

  public UUID getId() { return myId; }
  public String getName() { return myName; }
  /** The browser's executable, or null for the system's default browser. */
  public String getPath() { return myPath; }

  @Override public String toString() { return myName; }
}
