// Stand-in for the host platform's next/previous occurrence navigation of a view.
package com.intellij.ide;

import com.intellij.pom.Navigatable;

/**
 * Contract for views that step through occurrences; each step returns where it landed, with an
 * optional navigatable.
 */
public interface OccurenceNavigator {
  boolean hasNextOccurence();
  boolean hasPreviousOccurence();
  OccurenceInfo goNextOccurence();
  OccurenceInfo goPreviousOccurence();
  String getNextOccurenceActionName();
  String getPreviousOccurenceActionName();

  class OccurenceInfo {
    private final Navigatable myNavigateable;
    private final int myOccurenceNumber;
    private final int myOccurencesCount;

    public OccurenceInfo(Navigatable navigateable, int occurenceNumber, int occurencesCount) {
      myNavigateable = navigateable;
      myOccurenceNumber = occurenceNumber;
      myOccurencesCount = occurencesCount;
    }

    public static OccurenceInfo position(int occurenceNumber, int occurencesCount) { return new OccurenceInfo(null, occurenceNumber, occurencesCount); }
    public Navigatable getNavigateable() { return myNavigateable; }
    public int getOccurenceNumber() { return myOccurenceNumber; }
    public int getOccurencesCount() { return myOccurencesCount; }
  }
}
