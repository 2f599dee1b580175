/*
 * Collects sampled call stacks per thread into prefix trees and turns them into flame charts or
 * dtrace aggregate text. The furnace map, keyed by thread name, is the only state. add merges
 * stacks into it, while renameThreads and mapTreeElements return new builders made from it. build
 * converts every tree to ChartNode roots and lays them out, so each node gets a horizontal
 * interval proportional to its invocation count. The dump and unfold methods walk each tree back
 * into flat stacks, one for each node where a stack ended, with the count recorded there.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.CallUsage
import com.intellij.ide.profiler.ui.model.ChartNode
import java.io.File

/**
 * `[DummyFlameChartBuilder]`:
 * - Takes sequences of flat `[ElementType]`s.
 * - Can create [ChartNode] flame chart forest from them. Flame trees are produced as `Map<Name, ChartNode>`,
 *   where every key is a thread name and every corresponding value is thread's flamegraph tree.
 * - Can render its contents into `dtrace aggregate` format.
 * - Can transform `[ElementType]`s with [mapTreeElements] function.
 */
class DummyFlameChartBuilder<ElementType>(
    private val furnace: MutableMap<String, PrefixTreeNode<ElementType>> = HashMap()
) {

    fun isEmpty() = furnace.isEmpty()

    /**
     * Width of every root interval; percentageOfAllCalls divides a node's interval length by it.
     */
    private val MAX_VALUE = 10000

    /**
     * Add a flat [stack] of elements on the named [threadName] with the given [count].
     */
    fun add(threadName: String, stack: List<ElementType>, count: Long) =
        this.also {
            // An empty stack changes nothing and creates no thread entry, so isEmpty stays true
            // until a non-empty stack arrives.
            if (stack.isEmpty()) return@also
            // Stacks of the same thread merge into one tree; the first stack for a thread creates
            // it.
            val thread = furnace.getOrPut(threadName) { PrefixTreeNode() }
            thread.addList(stack, count)
        }

    /**
     * Renames threads: [nameMapFunc] provides the new name for an old one.
     * Several old threads must not be mapped to the same new name.
     */
    fun renameThreads(
        nameMapFunc: (oldName: String) -> String
    ): DummyFlameChartBuilder<ElementType> {
        // Pairs every current name with its new name; a name mapped to itself keeps its tree.
        val renamed = furnace.keys.map { it to nameMapFunc(it) }.toMap()

        // If the set of new names is smaller than the list, two threads would collide on one key,
        // so require throws IllegalArgumentException.
        if (renamed.values.toSet().size != renamed.values.size) {
            require(false) { "multiple old threads mapped to single new thread" }
        }
        // mapKeys keeps the value references, so the new builder shares the same tree objects with
        // this one and adding to either changes both.
        return DummyFlameChartBuilder(furnace.mapKeys { renamed[it.key]!! }.toMutableMap())
    }

    /**
     * Build a new copy of this [DummyFlameChartBuilder] but with different `[ElementType]`s.
     */
    fun <NewElementType> mapTreeElements(
        mapFunc: (element: ElementType) -> NewElementType
    ): DummyFlameChartBuilder<NewElementType> {
        // Every thread keeps its name; only the elements of its tree are converted by transform.
        return DummyFlameChartBuilder(
            furnace.mapValues { (_, thread) -> thread.transform(mapFunc) }.toMutableMap())
    }

    /**
     * Build a flame-chart forest, one tree for every previously added thread.
     * Result is a map from a thread name to a flame tree root (`[ChartNode]`).
     */
    fun <S, T : CallUsage<S>> build(
        converter: (element: ElementType) -> T
    ): Map<String, ChartNode<T>> {
        // Converts each thread tree on its own; the resulting nodes have no laid-out intervals
        // until layoutRoots runs.
        val roots = furnace.mapValues { (_, prefix) -> prefix.build(converter) }
        // Mutates the nodes in place, so the map returned below already carries start and end
        // values.
        layoutRoots(roots)
        return roots
    }

    /**
     * Gives every root the whole `[0, MAX_VALUE)` interval and lays out its children
     */
    private fun <T : CallUsage<*>> layoutRoots(roots: Map<String, ChartNode<T>>) {
        roots.forEach { (_, root) ->
            //  0 ... 10000
            // |root      |
            root.start = 0
            root.end = MAX_VALUE.toLong()
            layoutChildren(root)
        }
    }

    /**
     * Assigns `[start, end)` horizontal size portions for parent call for roots and children.
     *
     * @see [CallUsage.percentageOfParentCall]
     */
    private fun <T : CallUsage<*>> layoutChildren(parent: ChartNode<T>) {
        // Sum of the children's invocation counts, with a child lacking data counted as zero; each
        // child's share is its count over this sum.
        val childCountSum = parent.children.map { it.data?.invocationCount ?: 0L }.sum()
        //  0 ... 10000
        // |parent 8000| - parentEnd
        // |child 2000 |child 2000|child 4000         |
        //  0    2000   4000     6000       10000
        var start = parent.start
        val parentEnd = parent.end
        val len = (parentEnd - start)
        parent.children.forEach { child ->
            child.data?.let { it.percentageOfParentCall = it.invocationCount.toFloat() / childCountSum.toFloat() }
            child.start = start
            // Example: a parent spanning [0, 10000) with child counts 2, 2 and 4 gives childCountSum
            // 8, shares 0.25, 0.25 and 0.5, and intervals [0, 2500), [2500, 5000) and [5000, 10000).
            // The product is truncated by toLong.
            child.end = start + (len.toFloat() * child.data!!.percentageOfParentCall).toLong()
            child.data?.let {
                val allocSize = child.end - child.start
                // Width relative to the full root span, so the 2500-wide child above gets 0.25 at
                // any depth.
                it.percentageOfAllCalls = allocSize / MAX_VALUE.toFloat()
            }
            // The next sibling starts where this one ended, so siblings tile the parent left to
            // right in list order.
            start = child.end
        }
        // Recursion starts only after all siblings have intervals, and each child then divides its
        // own span among its children.
        parent.children.forEach { layoutChildren(it) }
    }

    /**
     * Dumps every stack in `dtrace aggregate` format: the thread line, the stack frames and then the stack count.
     * Every dumped stack is passed to [stackDumped].
     */
    fun dumpToStringInDtraceAggregateFormat(
        mapFunc: (element: ElementType) -> String,
        stackDumped: (String) -> Unit
    ) {
        // One flat stack for each path in each thread's tree, with elements converted to text.
        val flatStacks: Map<String, List<Stack<String>>> =
            furnace.mapValues { (_, tree) -> collectStacks(tree, mapFunc) }
        val stacks = mutableListOf<Pair<String, Stack<String>>>()
        // Flattens to thread and stack pairs so all stacks can be sorted by thread name together.
        flatStacks.forEach { (thread, threadStacks) -> threadStacks.forEach { stack -> stacks += thread to stack } }
        // sortedBy is stable, so the stacks of one thread keep the order that collectPaths
        // produced.
        stacks
            .sortedBy { it.first }
            .forEach { (thread, stack) ->
                buildString {
                    appendln("$THREAD_TAB$thread")
                    // Frames are printed from the path's last node back to the tree root; frames
                    // whose element is null are skipped.
                    stack.frames.filterNotNull().asReversed().forEach { frame ->
                        appendln("$FRAME_TAB$frame")
                    }
                    // The last line of each block is the number of times this stack ended at its
                    // final node.
                    appendln("$FRAME_TAB${stack.count}")
                }.also { stackDumped(it) }
            }
    }

    fun dumpToStringInDtraceAggregateFormat(mapFunc: (element: ElementType) -> String): String = buildString {
        // Concatenates every block into one string in the same sorted order.
        dumpToStringInDtraceAggregateFormat(mapFunc) { this@buildString.append(it) }
    }

    fun dumpToFileInDtraceAggregateFormat(
        file: File,
        mapFunc: (element: ElementType) -> String
    ) {
        // appendText adds to existing content, so an existing file is extended rather than
        // replaced, one stack block per write.
        val collector: (String) -> Unit = { file.appendText(it) }
        dumpToStringInDtraceAggregateFormat(mapFunc, collector)
    }

    /**
     * Breaks the prefix tree down into paths from the root to every node where a stack ends
     */
    private fun collectPaths(
        node: PrefixTreeNode<ElementType>,
        localPath: List<PrefixTreeNode<ElementType>>
    ): List<List<PrefixTreeNode<ElementType>>> {
        val paths = mutableListOf<List<PrefixTreeNode<ElementType>>>()
        // A node counts as a stack end when isEnd is set, even if it has children, so a prefix of
        // a longer stack yields its own path.
        if (node.isEnd) {
            paths += localPath + node
        }
        // Preorder walk: the path ending here comes before those of descendants, and each child
        // receives a new list that includes this node.
        paths.addAll(node.children.flatMap { collectPaths(it, localPath + node) })
        return paths
    }

    private fun <T> collectStacks(
        node: PrefixTreeNode<ElementType>,
        mapFunc: (element: ElementType) -> T
    ): List<Stack<T>> =
        collectPaths(node, emptyList())
            .map { path ->
                val stackSymbols = path.map { it.data?.let(mapFunc) }
                // The count comes from the path's last node; an empty path would give zero.
                val stackCount = path.lastOrNull()?.endsHereCount ?: 0L
                Stack(stackSymbols, stackCount)
            }

    /**
     * (Clockwise) Unfolds prefix tree into list of simple chart [Stack]s for [thread].
     */
    fun <T> unfold(
        thread: String,
        mapFunc: (element: ElementType) -> T
    ): List<Stack<T>> {
        // An unknown thread name fails with IllegalArgumentException instead of returning an empty
        // list.
        require(thread in furnace) { "No such thread `$thread`" }
        val tree = furnace[thread]!!
        return collectStacks(tree, mapFunc)
    }

    /**
     * Collapsed sequence of frames with the number of times it ended there.
     */
    data class Stack<out T>(val frames: List<T?>, val count: Long)
}
