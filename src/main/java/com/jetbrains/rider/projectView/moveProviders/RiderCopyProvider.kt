/*
 * Turns the selection into a buffered action: the data context's project model nodes become a
 * buffer context, which is marked as a copy and added to the shared cut, copy and paste buffer.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedAction
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedActionType
import com.jetbrains.rider.projectView.moveProviders.Impl.CutCopyPasteBuffer
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes

/** Puts the selected project model items into the shared buffer as a copy, for a later paste. */
object RiderCopyProvider : CopyProvider {
    override fun performCopy(dataContext: DataContext) {
        // A selection that yields no context leaves the buffer unchanged.
        val context = BufferedAction.createContext(dataContext.getProjectModelNodes()) ?: return
        context.action = BufferedActionType.Copy
        CutCopyPasteBuffer.addAction(context)
    }

    override fun isCopyEnabled(dataContext: DataContext): Boolean = BufferedAction.isAvailable(dataContext.getProjectModelNodes())

    /**
     * Visible even when isCopyEnabled is false.
     */
    override fun isCopyVisible(dataContext: DataContext): Boolean = true
}
