// Stand-in for the host platform's diff request of titled contents.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;

import java.util.Arrays;
import java.util.List;

public class SimpleDiffRequest extends DiffRequest {
  private final String myTitle;
  private final List<DiffContent> myContents;
  private final List<String> myContentTitles;

  public SimpleDiffRequest(String title, DiffContent content1, DiffContent content2, String title1, String title2) {
    this(title, Arrays.asList(content1, content2), Arrays.asList(title1, title2));
  }

  /**
   * Unequal list sizes pass here; the platform asserts contents and titles match in number.
   */
  public SimpleDiffRequest(String title, List<DiffContent> contents, List<String> titles) {
    myTitle = title;
    myContents = contents;
    myContentTitles = titles;
  }

  @Override public String getTitle() { return myTitle; }
  public List<DiffContent> getContents() { return myContents; }
  public List<String> getContentTitles() { return myContentTitles; }
}
