// Stand-in for the host platform's tracker of productivity feature usage.
package com.intellij.featureStatistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureUsageTracker {
  private static final FeatureUsageTracker ourInstance = new FeatureUsageTracker();
  /**
   * Counts live only in memory here, unlike the platform's saved feature statistics.
   */
  private final Map<String, Integer> myUsages = new ConcurrentHashMap<>();
  public static FeatureUsageTracker getInstance() { return ourInstance; }
  public void triggerFeatureUsed(String featureId) { myUsages.merge(featureId, 1, Integer::sum); }
  public int getUsageCount(String featureId) { return myUsages.getOrDefault(featureId, 0); }
}
