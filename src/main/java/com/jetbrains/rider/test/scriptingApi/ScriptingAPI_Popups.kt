package com.jetbrains.rider.test.scriptingApi

import com.intellij.ide.DataManager
import com.intellij.openapi.editor.actionSystem.TypedAction
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.NullPrintStream
import com.jetbrains.rider.services.popups.nova.headless.executeSelectedItem
import com.jetbrains.rider.services.popups.nova.headless.selectItem
import com.jetbrains.rider.test.framework.TestsFailedException
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

/** Types [string] one character at a time through the editor's typed action, then waits for the backend. */
fun EditorImpl.type(string: String) {
    val dataContext = DataManager.getInstance().getDataContext(contentComponent)
    for (ch in string) TypedAction.getInstance().actionPerformed(this, ch, dataContext)
    waitBackend(project)
}

/**
 * Runs action [actionId] in this editor and waits up to [timeoutSec] for the popup it shows; the popup's
 * actions are written to [dump] and [onPopup] drives it. Without a popup it fails, unless
 * [throwExceptionIfNoPopup] is false.
 */
fun EditorImpl.callActionAndHandlePopup(actionId: String, dump: Appendable = NullPrintStream, throwExceptionIfNoPopup: Boolean = true,
                                        timeoutSec: Int = 30, onPopup: HeadlessPopupView.() -> Unit) {
    Lifetime.using { lifetime ->
        var popup: HeadlessPopupView? = null
        PopupMenus.instance.viewShown.advise(lifetime) { if (popup == null && it is HeadlessPopupView) popup = it }
        callAction(actionId)
        pumpMessages(timeoutSec * 1000L) { popup != null }
        val view = popup
        if (view == null) {
            if (throwExceptionIfNoPopup) throw TestsFailedException("Action '$actionId' showed no popup in $timeoutSec s")
            return@using
        }
        view.dump = dump
        view.onPopup()
    }
}

/** Selects the popup item shown as [text] and executes it; fails when the popup has no such item. */
fun HeadlessPopupView.executeItem(text: String) {
    val items = viewModel.listModel.filtersCascade.outputItems.valueOrThrow
    val index = items.indexOfFirst { it.displayName.text == text }
    if (index < 0) throw TestsFailedException("No item '$text' in popup: ${items.joinToString { it.displayName.text }}")
    selectItem(index).executeSelectedItem()
}
