// Stand-in for the host platform's filter deciding where a productivity feature applies.
package com.intellij.featureStatistics;

public interface ApplicabilityFilter {
  boolean isApplicable(String featureId, Object context);
  String getPrefix();
}
