/*
 * Forwards an editor's visible range to the host, batching scroll events so that one send happens
 * after scrolling pauses.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.VisibleAreaEvent
import com.intellij.openapi.editor.event.VisibleAreaListener
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rider.model.TextControlModel

class MyVisibleAreaListener(val host: TextControlHost, val editor: Editor, val textControl: TextControlModel) : VisibleAreaListener, Disposable {

    private val mergingQueue: MergingUpdateQueue

    init {
        val project = editor.project!!
        Disposer.register(project, this)
        // Merges events over 100 ms and restarts the timer on every add, so continuous scrolling
        // postpones the send. The queue's parent is this listener, which is disposed with the
        // project.
        this.mergingQueue = MergingUpdateQueue("updateViewportQueue", 100, true, MergingUpdateQueue.ANY_COMPONENT, this,
                editor.component, true)
        this.mergingQueue.setRestartTimerOnAdd(true)
    }

    override fun visibleAreaChanged(visibleAreaEvent: VisibleAreaEvent?) {
        visibleAreaEvent?.run {
            // Updates with the same identity replace each other, so only the latest one runs.
            // isDisposed skips it once the event's editor is closed.
            mergingQueue.queue(object : Update("SendViewport") {
                val editor: Editor = this@run.editor

                override fun run() {
                    host.sendVisibleRange(editor, textControl)
                }

                override fun isDisposed(): Boolean {
                    return editor.isDisposed
                }
            })
        }
    }

    override fun dispose() {

    }
}
