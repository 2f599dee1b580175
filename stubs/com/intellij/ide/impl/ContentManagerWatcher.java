// Stand-in for the host platform's watcher that keeps a tool window available exactly while it has tabs.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

public class ContentManagerWatcher {
  public ContentManagerWatcher(ToolWindow toolWindow, ContentManager contentManager) {
    toolWindow.setAvailable(contentManager.getContentCount() > 0, null);
    contentManager.addContentManagerListener(new ContentManagerListener() {
      public void contentAdded(ContentManagerEvent event) { toolWindow.setAvailable(true, null); }
      public void contentRemoved(ContentManagerEvent event) { toolWindow.setAvailable(contentManager.getContentCount() > 0, null); }
    });
  }
}
