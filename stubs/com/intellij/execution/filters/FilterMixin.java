// Stand-in for the host platform's console filter that also runs in the background over whole text fragments.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;

import java.util.List;
import java.util.function.Consumer;

public interface FilterMixin {
  boolean shouldRunHeavy();

  /** Reports highlights of copiedFragment, whose first character is at startOffset of the console. */
  void applyHeavyFilter(Document copiedFragment, int startOffset, int startLineNumber, Consumer<AdditionalHighlight> consumer);

  String getUpdateMessage();

  class AdditionalHighlight extends Filter.Result {
    public AdditionalHighlight(List<Filter.ResultItem> resultItems) { super(resultItems); }
  }
}
