package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.util.treeView.AbstractTreeBuilder

/** The top node of the Solution Explorer: the one node under the pane's hidden root. */
val AbstractTreeBuilder.root: ISolutionExplorerNode
    get() {
        val structure = treeStructure
        return structure.getChildElements(structure.rootElement).filterIsInstance<ISolutionExplorerNode>().single()
    }

/** The subtree under [node] as text: one line per node, indented by one space per level. */
fun dump(node: ISolutionExplorerNode): String = StringBuilder().also { appendTree(it, node, 0) }.toString()

private fun appendTree(out: StringBuilder, node: ISolutionExplorerNode, depth: Int) {
    out.append(" ".repeat(depth)).append(node.getName()).append('\n')
    for (child in node.explorerChildren) appendTree(out, child, depth + 1)
}
