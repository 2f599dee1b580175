// Stand-in for the host platform's factory of tool window tabs.
package com.intellij.ui.content;

import javax.swing.*;

public class ContentFactory {
  private static final ContentFactory ourInstance = new ContentFactory();
  public static ContentFactory getInstance() { return ourInstance; }
  public static final class SERVICE { public static ContentFactory getInstance() { return ourInstance; } }
  /**
   * isLockable is ignored here; the platform factory passes it on so the tab can be pinned.
   */
  public Content createContent(JComponent component, String displayName, boolean isLockable) { return new Content(component, displayName); }
  public ContentManager createContentManager(boolean canCloseContents, com.intellij.openapi.project.Project project) { return new ContentManager(canCloseContents); }
}
