/*
 * Keeps a stack of nested popup views, root first, and acts as the IDE's popup event dispatcher
 * for the whole stack. Construction registers it with the event queue's popup manager, and ending
 * the root lifetime unregisters it. Children are appended by addChildView and drop out when their
 * own lifetime ends. Key events go to the topmost view, and mouse presses outside views close them
 * from the top down through the view-model hierarchy.
 */
package com.jetbrains.rider.services.popups.nova.ui

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.popup.IdePopupEventDispatcher
import com.intellij.openapi.ui.popup.JBPopup
import com.jetbrains.rider.services.popups.nova.PopupViewModelHierarchy
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

import java.awt.AWTEvent
import java.awt.Component
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.stream.Stream

import javax.swing.SwingUtilities

class PopupViewHierarchy(
    private val definition: LifetimeDefinition,
    view: PopupViewImpl,
    private val viewModelHierarchy: PopupViewModelHierarchy,
) : IdePopupEventDispatcher {
    companion object {
        private val LOG = Logger.getInstance(PopupViewHierarchy::class.java)
    }

    /**
     * Ordered from root to innermost, so the owner of the entry at index i is the entry at index
     * i-1.
     */
    private val views: ArrayList<Pair<PopupViewImpl, LifetimeDefinition>> = ArrayList<Pair<PopupViewImpl, LifetimeDefinition>>()
        .apply { add(view to definition) }

    val rootView: PopupViewImpl
        get() {
            assertNotTerminated()
            return views.first().first
        }

    init {
        val eventQueue = IdeEventQueue.getInstance()
        eventQueue.popupManager.push(this)

        // Once this has run, the dispatcher methods see a terminated definition and do nothing.
        definition.lifetime.add {
            IdeEventQueue.getInstance().popupManager.remove(this)
            views.remove(view to definition)
        }
    }

    // On a mouse press, closes popups from the top down until one contains the pressed point
    private fun handleMouseEvent(event: AWTEvent): Boolean {
        if (event.id != MouseEvent.MOUSE_PRESSED) return false

        event as MouseEvent
        // Converted to screen coordinates so it can be compared with each view's on-screen bounds.
        val point = event.point.clone() as Point
        SwingUtilities.convertPointToScreen(point, event.component)
        LOG.assertTrue(views.isNotEmpty())

        // Walks from the innermost view: a press inside the root while two children are open
        // closes both children, then stops at the root. Every path returns false, so the press
        // still reaches its target.
        val it = views.asReversed().iterator()
        while (it.hasNext()) {
            val (popupView, lifetime) = it.next()
            LOG.assertTrue(!lifetime.isTerminated)

            val component = popupView.content
            if (component == null || !component.isShowing) {
                // Content is gone, so the whole hierarchy is closed
                close()
                return false
            }

            if (Rectangle(component.locationOnScreen, component.size).contains(point)) {
                return false
            }
            it.remove()
            close(popupView)
        }
        return false
    }

    private fun handleKeyEvent(event: KeyEvent): Boolean {
        // Only the topmost view sees key events, and an empty stack leaves the event unhandled.
        val last = views.lastOrNull() ?: return false
        return last.first.dispatch(event)
    }

    override fun getComponent(): Component? {
        if (definition.isTerminated) return null
        return views.lastOrNull()?.first?.content
    }

    override fun getPopupStream(): Stream<JBPopup>? {
        if (definition.isTerminated) return null
        val builder = Stream.builder<JBPopup>()
        for (pair in views) {
            builder.add(pair.first)
        }
        return builder.build()
    }

    override fun dispatch(event: AWTEvent?): Boolean {
        if (definition.isTerminated) return false
        return when (event) {
            is KeyEvent -> handleKeyEvent(event)
            is MouseEvent -> handleMouseEvent(event)
            else -> false
        }
    }

    private fun assertNotTerminated() {
        LOG.assertTrue(!definition.isTerminated)
    }

    override fun requestFocus(): Boolean = false

    override fun setRestoreFocusSilentely() {}

    override fun close(): Boolean {
        closeViews(true)
        return true
    }

    /**
     * When model is true, each view is closed through the view-model hierarchy; when false, its
     * lifetime is terminated directly. Either way, entries are removed innermost first.
     */
    private fun closeViews(model: Boolean) {
        assertNotTerminated()
        val it = views.asReversed().iterator()
        while (it.hasNext()) {
            val (popupView, lifetime) = it.next()
            it.remove()
            if (model) {
                close(popupView)
            } else {
                lifetime.terminate()
            }
        }
    }

    fun addChildView(definition: LifetimeDefinition, popupView: PopupViewImpl) {
        assertNotTerminated()
        val newPair = Pair(popupView, definition)
        views.add(newPair)
        // Drops the entry when the child's lifetime ends, whatever ended it.
        definition.lifetime.add {
            views.remove(newPair)
        }
    }

    fun closeAllViews() = closeViews(false)

    fun hasChildren(view: PopupViewImpl): Boolean {
        val index = views.indexOfFirst { it.first === view }
        // True when a later entry exists: index 0 in a list of 3 entries gives 1 < 3.
        return index + 1 < views.size
    }

    fun closeChildren(view: PopupViewImpl) {
        val index = views.indexOfFirst { it.first === view }
        // Only the next entry is closed directly.
        if (index + 1 < views.size) {
            close(views[index + 1].first)
        }
    }

    fun close(view: PopupViewImpl) {
        viewModelHierarchy.close(view.viewModel)
    }

    fun getOwner(view: PopupViewImpl): Component? {
        val index = views.indexOfFirst { it.first === view }
        // The root at index 0 has no owner, and neither does a view missing from the list.
        return if (index > 0) {
            views[index - 1].first.content
        } else
            null
    }
}
