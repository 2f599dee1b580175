package com.jetbrains.rider.settings.foldings

/**
 * Which kinds of folding regions (by the backend's attribute id) start collapsed. Readers take a [snapshot], so
 * one batch of regions sees one set of choices.
 */
object RiderCodeFoldingSettings {
  @Volatile private var collapsed: Map<String, Boolean> = emptyMap()

  class Snapshot(private val collapsed: Map<String, Boolean>) {
    fun isCollapsed(attributeId: String): Boolean = collapsed[attributeId] ?: false
  }

  val snapshot: Snapshot get() = Snapshot(collapsed)

  @Synchronized
  fun setCollapsed(attributeId: String, value: Boolean) {
    collapsed = collapsed + (attributeId to value)
  }
}
