/*
 * A counting prefix tree over sequences of T. addList walks the children matching each element,
 * creating any that are missing, adds count to every node on the path and marks where the sequence
 * ended. transform deep-copies the tree with mapped data.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.CallUsage
import com.intellij.ide.profiler.ui.model.ChartNode

class PrefixTreeNode<T>(val data: T? = null, count: Long = 0) {
  var count: Long = count
    private set

  var endsHereCount: Long = 0
    private set

  val isEnd: Boolean
    get() = endsHereCount > 0

  var depth: Int = 0
    private set

  private val _children = mutableListOf<PrefixTreeNode<T>>()
  val children: List<PrefixTreeNode<T>>
    get() = _children.toList()

  private fun addChild(node: PrefixTreeNode<T>): PrefixTreeNode<T> {
    _children.add(node)
    node.depth = this.depth + 1
    return node
  }

  fun <U> transform(transformer: (T) -> U): PrefixTreeNode<U> {
    val root = PrefixTreeNode(data?.let(transformer), count)
    root.depth = this.depth
    root.endsHereCount = this.endsHereCount

    // Paired explicit stacks replace recursion, so deep trees cannot overflow the call stack.
    val toCopyFrom = mutableListOf(this)
    val toCopyTo = mutableListOf(root)

    while (toCopyFrom.isNotEmpty()) {
      val currentFrom = toCopyFrom.removeAt(toCopyFrom.lastIndex)
      val currentTo = toCopyTo.removeAt(toCopyTo.lastIndex)

      currentFrom.children.forEach { child ->
        val newNode = PrefixTreeNode(child.data?.let(transformer), child.count)
        newNode.depth = child.depth
        newNode.endsHereCount = child.endsHereCount
        currentTo.addChild(newNode)

        toCopyTo.add(newNode)
        toCopyFrom.add(child)
      }
    }

    return root
  }

  fun addList(list: List<T>, count: Long): PrefixTreeNode<T> {
    var current = this
    var rest = list

    while (rest.isNotEmpty()) {
      val entry = rest.first()
      rest = rest.drop(1)

      // Reusing a matching child keeps equal siblings unique; after adding [a,b] with 2 and then
      // [a] with 1, a has count 3 and endsHereCount 1, and b has count 2 and endsHereCount 2.
      val existing = current.children.firstOrNull { it.data == entry }
      val child = existing ?: current.addChild(PrefixTreeNode(entry))

      current = child
      current.count += count
    }

    // An empty list only adds to this node's endsHereCount and leaves its count unchanged.
    current.endsHereCount += count

    return this
  }

  /** Converts this tree into chart nodes, each usage carrying the node's count. */
  fun <S, C : CallUsage<S>> build(converter: (T) -> C): ChartNode<C> {
    val node = ChartNode(data?.let(converter)?.also { it.invocationCount = count }, depth)
    _children.forEach { node.addChild(it.build(converter)) }
    return node
  }
}
