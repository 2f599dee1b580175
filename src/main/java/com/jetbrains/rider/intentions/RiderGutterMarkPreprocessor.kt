/*
 * Collapses one line's gutter marks so that exactly one RiderGutterIconRenderer survives, chosen
 * through the renderers' compareTo, and places it ahead of all other marks.
 */
package com.jetbrains.rider.intentions

import com.intellij.codeInsight.daemon.GutterMark
import com.intellij.openapi.editor.GutterMarkPreprocessor
import com.jetbrains.rider.daemon.highlighters.gutterMarks.RiderGutterIconRenderer

/**
 * This class reduces all Rider gutter icons for one line to the one that is smallest in their own ordering.
 * Other gutter icons are preserved and follow it.
 */
class RiderGutterMarkPreprocessor : GutterMarkPreprocessor {

  override fun processMarkers(list: MutableList<out GutterMark>): List<GutterMark> {
    if (list.isEmpty())
      // Empty lists and lists without Rider renderers are returned as the same instance,
      // unchanged.
      return list

    val implementations = list.filterIsInstance<RiderGutterIconRenderer>()
    if (implementations.isEmpty())
      return list

    // On equal order the earlier icon wins
    val firstImplementation = implementations.fold(implementations.first()) { min, renderer ->
      if (min.compareTo(renderer) <= 0) min else renderer
    }

    // A fresh list is built with the winner first, followed by the non-Rider marks in their
    // original order.
    return mutableListOf<GutterMark>().apply {
      add(firstImplementation)
      this.addAll(list.filterNot { it is RiderGutterIconRenderer })
    }
  }
}
