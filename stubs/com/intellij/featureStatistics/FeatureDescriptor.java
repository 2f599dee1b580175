// Stand-in for the host platform's description of one productivity feature.
package com.intellij.featureStatistics;

import java.util.Set;

public class FeatureDescriptor {
  private final String myId;
  private final String myGroupId;
  private final String myTipFileName;
  private final String myDisplayName;
  private final int myMinUsageCount;
  /**
   * This stub ignores daysBeforeFirstShowUp, daysBetweenSuccessiveShowUps, dependencies and
   * provider, which the platform's descriptor keeps.
   */
  public FeatureDescriptor(String id, String groupId, String tipFileName, String displayName, int daysBeforeFirstShowUp,
                           int daysBetweenSuccessiveShowUps, Set<String> dependencies, int minUsageCount, ProductivityFeaturesProvider provider) {
    myId = id; myGroupId = groupId; myTipFileName = tipFileName; myDisplayName = displayName; myMinUsageCount = minUsageCount;
  }
  public String getId() { return myId; }
  public String getGroupId() { return myGroupId; }
  public String getTipFileName() { return myTipFileName; }
  public String getDisplayName() { return myDisplayName; }
  public int getMinUsageCount() { return myMinUsageCount; }
}
