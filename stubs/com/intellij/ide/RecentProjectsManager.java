// Stand-in for the host platform's list of recently opened projects and the last place a project was created.
package com.intellij.ide;

import com.intellij.ide.util.PropertiesComponent;

import java.util.ArrayList;
import java.util.List;

public class RecentProjectsManager {
  private static final String LAST_LOCATION = "RecentProjectsManager.lastProjectCreationLocation";
  private static final RecentProjectsManager ourInstance = new RecentProjectsManager();
  /**
   * Recent paths live only in memory here, while the platform saves them across runs.
   */
  private final List<String> myRecentPaths = new ArrayList<>();

  public static RecentProjectsManager getInstance() { return ourInstance; }

  public String getLastProjectCreationLocation() { return PropertiesComponent.getInstance().getValue(LAST_LOCATION); }
  public void setLastProjectCreationLocation(String path) { PropertiesComponent.getInstance().setValue(LAST_LOCATION, path); }

  public synchronized void addRecentPath(String path) { myRecentPaths.remove(path); myRecentPaths.add(0, path); }
  public synchronized void removePath(String path) { myRecentPaths.remove(path); }
  public synchronized List<String> getRecentPaths() { return new ArrayList<>(myRecentPaths); }
}
