/*
 * Represents a node in a tree parsed from aapt dump output. Child elements and attributes are kept
 * in separate lists, and each entry points back to its parent. The lookup methods filter those
 * lists by name.
 */
package com.jetbrains.rider.run.xamarin.android

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * As a data class, equality and hashing use only elementName, type and depth, never children,
 * attributes or parent.
 */
data class AaptDumpTreeNode(private val elementName: String, private val type: Char, val depth: Int) {
  private val children = mutableListOf<AaptDumpTreeNode>()
  private val attributes = mutableListOf<AaptDumpTreeNode>()
  var parent: AaptDumpTreeNode? = null

  fun addChild(child: AaptDumpTreeNode) {
    children += child
    child.parent = this
  }

  fun addAttribute(child: AaptDumpTreeNode) {
    attributes += child
    child.parent = this
  }

  /**
   * Matches by case-insensitive prefix, so "activity" also returns "activity-alias" children;
   * getAttributres instead matches a substring anywhere.
   */
  fun getChildren(namePattern: String): List<AaptDumpTreeNode> {
    return children.filter { it.elementName.startsWith(namePattern, ignoreCase = true) }
  }


  fun getAttributres(pattern: String): List<AaptDumpTreeNode> {
    return attributes.filter { it.elementName.contains(pattern, ignoreCase = true) }
  }

  fun fetchMatchesFromAttributes(
    pattern: Pattern,
    onMatch: (Matcher) -> String): String? {

    val matchers = ArrayList<Matcher>(attributes.size)
    attributes.forEach {
      matchers.add(pattern.matcher(it.elementName))
    }

    // Attributes are tried in insertion order; only the first successful find is passed to
    // onMatch, and null is returned when none match or there are no attributes.
    matchers.forEach {
      if (it.find()) {
        return onMatch(it)
      }
    }
    return null
  }

}
