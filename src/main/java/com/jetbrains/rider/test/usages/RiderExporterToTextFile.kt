package com.jetbrains.rider.test.usages

import com.intellij.usages.impl.UsageViewImpl
import java.io.File
import javax.swing.tree.DefaultMutableTreeNode

/**
 * The usage view's tree as text for gold files: one node a line, indented two spaces a level, with the
 * test's temp folder written as `$TEMP$` so the text does not depend on where the test ran.
 */
class RiderExporterToTextFile(private val usageView: UsageViewImpl, private val tempTestDir: File) {
    val reportText: String
        get() = StringBuilder().also { sb -> appendChildren(usageView.root, 0, sb) }.toString()

    private fun appendChildren(node: DefaultMutableTreeNode, depth: Int, sb: StringBuilder) {
        for (child in node.children().toList().filterIsInstance<DefaultMutableTreeNode>()) {
            val text = child.userObject.toString().replace(tempTestDir.absolutePath, "\$TEMP\$")
            sb.append("  ".repeat(depth)).append(text).append('\n')
            appendChildren(child, depth + 1, sb)
        }
    }
}
