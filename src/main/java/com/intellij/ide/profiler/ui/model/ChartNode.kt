/*
 * Builds a chart tree in which each node holds a start–end span, optional data and a depth;
 * children are kept in the order they are added and are read back only as a copied list.
 */
package com.intellij.ide.profiler.ui.model

data class ChartNode<T> private constructor(
  var start: Long, var end: Long,
  var data: T?, var depth: Int,
  private val _children: MutableList<ChartNode<T>> = mutableListOf()
) {

  constructor(
    data: T? = null, depth: Int = 0
  ) : this(0, 0, data, depth)

  fun addChild(child: ChartNode<T>) {
    _children.add(child)
  }

  val children: List<ChartNode<T>> get() = _children.toList()

  companion object {
    fun <T> rootNode(data: T, length: Long) = ChartNode(0, length, data, 0)
  }
}
