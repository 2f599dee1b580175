// Stand-in for the host platform's provider of productivity features (tips) of a plugin.
package com.intellij.featureStatistics;

public abstract class ProductivityFeaturesProvider {
  public abstract FeatureDescriptor[] getFeatureDescriptors();
  public abstract GroupDescriptor[] getGroupDescriptors();
  public abstract ApplicabilityFilter[] getApplicabilityFilters();
}
