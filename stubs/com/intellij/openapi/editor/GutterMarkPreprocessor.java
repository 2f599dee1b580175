// Stand-in for the host platform's gutter mark preprocessor extension: reorders or drops the marks of a line.
package com.intellij.openapi.editor;

import com.intellij.codeInsight.daemon.GutterMark;

import java.util.List;

public interface GutterMarkPreprocessor {
  List<GutterMark> processMarkers(List<? extends GutterMark> list);
}
