// Stand-in for the host platform's run/debug tab layout: contents as tabs of a content manager.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerListener;
import java.util.EnumMap;
import java.util.Map;
import javax.swing.Icon;
import javax.swing.JComponent;

public class RunnerLayoutUi {
  private final ContentManager myContentManager = new ContentManager(false);
  private final Map<PlaceInGrid, java.util.List<Content>> myPlaces = new EnumMap<>(PlaceInGrid.class);

  public ContentManager getContentManager() { return myContentManager; }
  public JComponent getComponent() { return myContentManager.getComponent(); }

  /**
   * The content id is ignored in this stub, while the host uses it to find the content again.
   */
  public Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus) {
    Content content = new Content(component, displayName);
    content.setIcon(icon);
    if (toFocus != null) content.setPreferredFocusableComponent(toFocus);
    return content;
  }

  public Content addContent(Content content) { return addContent(content, myContentManager.getContentCount(), PlaceInGrid.center, false); }

  /**
   * The minimized flag is ignored here, so the content is never started minimized as the host can
   * do.
   */
  public Content addContent(Content content, int defaultTabIndex, PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
    myContentManager.addContent(content, defaultTabIndex);
    myPlaces.computeIfAbsent(defaultPlace, p -> new java.util.ArrayList<>()).add(content);
    return content;
  }

  public PlaceInGrid getPlace(Content content) {
    for (Map.Entry<PlaceInGrid, java.util.List<Content>> e : myPlaces.entrySet()) if (e.getValue().contains(content)) return e.getKey();
    return null;
  }

  public boolean removeContent(Content content, boolean dispose) { return myContentManager.removeContent(content, dispose); }

  public RunnerLayoutUi addListener(ContentManagerListener listener, Disposable parent) {
    myContentManager.addContentManagerListener(listener);
    Disposer.register(parent, () -> myContentManager.removeContentManagerListener(listener));
    return this;
  }
}
