// Stand-in for the host platform's console line filter.
package com.intellij.execution.filters;

import java.util.ArrayList;
import java.util.List;

public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];

  Result applyFilter(String line, int entireLength);

  class ResultItem {
    private final int myHighlightStartOffset;
    private final int myHighlightEndOffset;
    private final HyperlinkInfo myHyperlinkInfo;

    private com.intellij.openapi.editor.markup.TextAttributes myHighlightAttributes;

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      myHighlightStartOffset = highlightStartOffset;
      myHighlightEndOffset = highlightEndOffset;
      myHyperlinkInfo = hyperlinkInfo;
    }

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo, com.intellij.openapi.editor.markup.TextAttributes highlightAttributes) {
      this(highlightStartOffset, highlightEndOffset, hyperlinkInfo);
      myHighlightAttributes = highlightAttributes;
    }

    public com.intellij.openapi.editor.markup.TextAttributes getHighlightAttributes() { return myHighlightAttributes; }

    public int getHighlightStartOffset() { return myHighlightStartOffset; }
    public int getHighlightEndOffset() { return myHighlightEndOffset; }
    public HyperlinkInfo getHyperlinkInfo() { return myHyperlinkInfo; }
  }

  class Result extends ResultItem {
    private final List<ResultItem> myResultItems;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      super(highlightStartOffset, highlightEndOffset, hyperlinkInfo);
      myResultItems = new ArrayList<>(List.of(this));
    }

    public Result(List<ResultItem> resultItems) {
      super(resultItems.isEmpty() ? 0 : resultItems.get(0).getHighlightStartOffset(), resultItems.isEmpty() ? 0 : resultItems.get(0).getHighlightEndOffset(), resultItems.isEmpty() ? null : resultItems.get(0).getHyperlinkInfo());
      myResultItems = resultItems;
    }

    public List<ResultItem> getResultItems() { return myResultItems; }
  }
}
