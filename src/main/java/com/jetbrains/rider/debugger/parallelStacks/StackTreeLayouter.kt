package com.jetbrains.rider.debugger.parallelStacks

import a.f.d
import app.graph.Layouter
import app.graph.Point
import app.graph.j
import com.intellij.util.ui.JBUI

/**
 * Lays the parallel stacks tree out bottom-up: the invisible root's children stand on the bottom row, every
 * node is centred over the nodes it calls into, which stand above it, and siblings keep their previous order
 * (predefinedOrder, keyed by a node's lowest thread id). With collapseTree a node stands right above its
 * parent; otherwise all nodes of one depth share a row.
 */
class StackTreeLayouter(private val graph: j, private val predefinedOrder: HashMap<Int, Int>, private val collapseTree: Boolean) : Layouter {
  private val hGap = JBUI.scale(30).toDouble()
  private val vGap = JBUI.scale(40).toDouble()

  override fun doLayout(graph: j) {
    val root = graph.u().firstOrNull { it.inEdges.isEmpty() } ?: return
    val rowHeights = ArrayList<Double>()
    fun measure(node: d, depth: Int) {
      if (depth > 0) {
        while (rowHeights.size < depth) rowHeights.add(0.0)
        rowHeights[depth - 1] = maxOf(rowHeights[depth - 1], graph.c_7(node).c())
      }
      children(node).forEach { measure(it, depth + 1) }
    }
    measure(root, 0)
    place(root, 0, 0.0, 0.0, rowHeights)
    for (edge in graph.edges) {
      val target = graph.c_7(edge.target)
      graph.h(edge)?.a(Point(0.0, target.c() / 2))
    }
  }

  /** Places node's subtree with its left edge at left; bottom is the y of the row below. Returns the subtree's width. */
  private fun place(node: d, depth: Int, left: Double, bottom: Double, rowHeights: List<Double>): Double {
    val realizer = graph.c_7(node)
    val isRoot = depth == 0
    val height = if (isRoot) 0.0 else realizer.c()
    val top = if (isRoot) bottom else bottom - vGap - (if (collapseTree) height else rowHeights[depth - 1])
    var x = left
    for (child in children(node)) {
      x += place(child, depth + 1, x, top, rowHeights) + hGap
    }
    val childrenWidth = if (x > left) x - left - hGap else 0.0
    val width = maxOf(childrenWidth, if (isRoot) 0.0 else realizer.d())
    realizer.a(left + (width - realizer.d()) / 2)
    realizer.b(top)
    return width
  }

  private fun children(node: d): List<d> {
    val result = node.outEdges.map { it.target as d }
    val sorted = result.sortedBy { predefinedOrder[key(it)] ?: Int.MAX_VALUE }
    sorted.forEachIndexed { i, child -> key(child)?.let { predefinedOrder.putIfAbsent(it, i) } }
    return sorted
  }

  private fun key(node: d) = (graph.c_7(node) as? FrameRealizer)?.data?.stacks?.minOfOrNull { it.threadId }
}
