// Stand-in for the host platform's doc comment fold marking.
package com.intellij.codeInsight.folding.impl;

import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.util.Key;

public class CollapseExpandDocCommentsHandler {
  private static final Key<Boolean> DOC_COMMENT_MARK = Key.create("DOC_COMMENT_MARK");

  public static void setDocCommentMark(FoldRegion region, boolean value) { region.putUserData(DOC_COMMENT_MARK, value ? Boolean.TRUE : null); }

  public static boolean isDocComment(FoldRegion region) { return Boolean.TRUE.equals(region.getUserData(DOC_COMMENT_MARK)); }
}
