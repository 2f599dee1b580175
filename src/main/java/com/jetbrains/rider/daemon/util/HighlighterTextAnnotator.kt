/*
 * Wraps ranges of a text in XML-like open and close tags, with each tag name supplied by a
 * callback. Ranges are sorted first. Each insertion records its length at its original offset in a
 * TreeMap, so later original offsets can be mapped into the growing builder.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.openapi.util.Segment
import java.util.TreeMap

object HighlighterTextAnnotator {
  fun <TRange: Segment> annotateWithTags(text: String,
                                         ranges: Iterable<TRange>,
                                         comparator: Comparator<TRange>,
                                         rangeTagNamePrinter: (TRange) -> String?): String{
    //alternative implementation for highlighters: one may use RiderDefaultHighlighterTagPrinter.getTagName(highlighter)

    val sortedRanges = ranges.sortedWith(comparator)
    val offsetShifts = TreeMap<Int, Int>()
    val stringBuilder = StringBuilder(text)
    sortedRanges.forEach { range ->
      rangeTagNamePrinter(range)?.let { tagName ->
        val realTextOffset = mapOffset(offsetShifts, range.startOffset, true)
        addShiftAt(offsetShifts,range.startOffset, 2 + tagName.length)
        val openTag = "<${tagName}>"
        stringBuilder.insert(realTextOffset, openTag)

        // A zero-length range gets only an open tag; "abcdef" with [1,3) named b becomes
        // "a<b>bc</b>def".
        if (range.startOffset != range.endOffset){
          val realCloseTextOffset = mapOffset(offsetShifts, range.endOffset, false)
          addShiftAt(offsetShifts,range.endOffset, (3+tagName.length))
          val closeTag = "</${tagName}>"
          stringBuilder.insert(realCloseTextOffset, closeTag)
        }
      }
    }
    return stringBuilder.toString()
  }


  private fun addShiftAt(offsetShifts: TreeMap<Int, Int>, index: Int, shift: Int){
    offsetShifts[index] = (offsetShifts[index] ?: 0) + shift
  }

  private fun mapOffset(offsetShifts: TreeMap<Int, Int>, offset: Int, openTag: Boolean) : Int{
    //closing tags skip the shifts recorded at their own offset
    val actualOffset = if(openTag) offset else offset - 1
    var value = offset
    for((shiftIndex, shiftValue) in offsetShifts){
      if(shiftIndex > actualOffset) break
      value += shiftValue
    }
    return value
  }

}
