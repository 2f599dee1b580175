package com.intellij.ide.profiler.ui.model

import com.intellij.ui.JBColor

/** The colours a chart rectangle is drawn with. */
interface WithRenderableArea {
  fun getFillColor(): JBColor
  val borderColor: JBColor
}
