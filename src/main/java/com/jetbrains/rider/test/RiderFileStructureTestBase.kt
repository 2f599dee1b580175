/*
 * Base for tests that open a file at the marked caret, build the structure popup for it and
 * compare the printed, fully expanded tree with a gold file. The popup is rebuilt in a loop
 * because its content loads asynchronously.
 */
package com.jetbrains.rider.test

import com.intellij.ide.actions.ViewStructureAction
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.util.Disposer
import com.intellij.testFramework.PlatformTestUtil
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rider.model.codeStructureTree
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.util.idea.pumpMessages

@Suppress("UnstableApiUsage")
abstract class RiderFileStructureTestBase : FeatureTestBaseWithTextControl() {
    override val waitForCaches = true

    protected fun doTest()
    {
        val caretPosition = caretPosition!!
        val editor = openFileAndSetCaret(caretPosition)
        flushQueues()

        var treeString = ""
        val codeStructureTree = project.solution.codeStructureTree
        // Sets the code structure tool window visible in the solution model before the popup is
        // polled.
        codeStructureTree.toolWindowVisible.set(true)

        var lastChange = System.currentTimeMillis()
        // Rebuild the structure popup until its text is fully loaded and has stopped changing for 5 seconds
        pumpMessages(60_000) {
            val popup = ViewStructureAction.createPopup(project, TextEditorProvider.getInstance().getTextEditor(editor))!!

            popup.createCenterPanel()
            PlatformTestUtil.waitForPromise(popup.rebuildAndUpdate())

            TreeUtil.expandAll(popup.tree)
            // The previous text is kept so that any change resets the quiet timer.
            val currentStr = treeString
            treeString = PlatformTestUtil.print(popup.tree, false).trim()
            // Each pass creates a fresh popup and disposes it after printing.
            Disposer.dispose(popup)

            if (currentStr != treeString) {
                lastChange = System.currentTimeMillis()
            }

            // Example: a tree still ending in "loading", or one that changed 3 seconds ago, keeps
            // the loop going within the 60-second pump.
            !treeString.trim().endsWith("loading") && System.currentTimeMillis() - lastChange > 5000
        }

        executeWithGold(testFile) { gold -> gold.print(treeString) }
    }
}
