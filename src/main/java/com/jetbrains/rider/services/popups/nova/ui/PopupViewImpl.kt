/*
 * Shows a PopupViewModel's list in an IDE popup and keeps the list and the model in step. The
 * model's commitSelectedIndex drives the list selection, while list selection changes, clicks and
 * key handling write back to listModel.selectedIndex. Changes to the caption, the search state and
 * the committed model update the caption label, the search label and the popup size. showUi takes
 * its position from the view model's layouter and follows later layouts. Ending the lifetime
 * cancels the popup, and cancel closes the view model in its hierarchy unless the definition has
 * already ended.
 */
package com.jetbrains.rider.services.popups.nova.ui

import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupView
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.ui.bindableUi.HtmlText
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Point
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel

/**
 * A popup window showing a popup view model's list: arrows move the selection, Enter executes,
 * Right expands, Left and Escape close, and typed characters go to the quick search. It is placed
 * by the view model's layouter and closes when its lifetime ends.
 */
class PopupViewImpl(
    private val definition: LifetimeDefinition,
    override val viewModel: PopupViewModel,
    parentView: PopupViewImpl?
) : AbstractPopup(JPanel(BorderLayout()), null, null), PopupView {
    private val lifetime = definition.lifetime
    private val listModel = viewModel.listModel
    private val list = JBList(listModel)
    private val captionLabel = JLabel()
    private val searchLabel = JLabel()
    /**
     * A nested view joins its parent's hierarchy under this definition, while a top-level view
     * starts a new hierarchy with itself as the root.
     */
    private val hierarchy: PopupViewHierarchy =
        parentView?.hierarchy?.apply { addChildView(definition, this@PopupViewImpl) }
            ?: PopupViewHierarchy(definition, this, viewModel.viewModelHierarchy)

    init {
        // The code expects the BorderLayout panel passed to the constructor to be content's first
        // child, and places the caption, the list and the search label into it.
        val panel = (content.getComponent(0) as JPanel)
        panel.add(captionLabel, BorderLayout.NORTH)
        panel.add(JBScrollPane(list), BorderLayout.CENTER)
        panel.add(searchLabel, BorderLayout.SOUTH)
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        list.cellRenderer = ItemRenderer()
        // The list never takes focus, so keys reach the popup through dispatchKeyEvent and not
        // through the list.
        list.isFocusable = false

        viewModel.caption.advise(lifetime) {
            captionLabel.text = when (it) {
                is RichText -> it.text
                is HtmlText -> "<html>${it.html}</html>"
                else -> null
            }
            captionLabel.isVisible = it != null
        }
        // A null or out-of-range index clears the selection. The list is touched only when the
        // index differs, so an unchanged index causes no new selection event and no scrolling.
        listModel.commitSelectedIndex.advise(lifetime) { index ->
            if (index == null || index !in 0 until listModel.size) list.clearSelection()
            else if (list.selectedIndex != index) { list.selectedIndex = index; list.ensureIndexIsVisible(index) }
        }
        list.addListSelectionListener {
            val index = list.selectedIndex
            // Only a real change is written back, which ends the round trip through
            // commitSelectedIndex. A cleared selection (-1) is never sent to the model.
            if (index >= 0 && listModel.selectedIndex.value != index) listModel.selectedIndex.value = index
        }
        list.addMouseListener(object : MouseAdapter() {
            override fun mouseReleased(e: MouseEvent) {
                // locationToIndex returns -1 when there is no row to hit. A click on a row selects
                // that row and executes it at once.
                val index = list.locationToIndex(e.point)
                if (index < 0) return
                listModel.selectedIndex.value = index
                execute()
            }
        })
        val searchHost = listModel.searchHost
        searchHost.inputString.advise(lifetime) { updateSearchLabel() }
        searchHost.isActive.advise(lifetime) { updateSearchLabel() }
        listModel.commitModel.advise(lifetime) { pack() }
        // Ending the lifetime closes the popup window.
        lifetime.add { cancel() }
    }

    private fun updateSearchLabel() {
        val host = listModel.searchHost
        searchLabel.text = if (host.isActive.value) "Search: " + host.inputString.value else ""
        searchLabel.isVisible = host.isActive.value
    }

    private fun pack() {
        size = content.preferredSize
    }

    override fun showUi() {
        // Requires a layouter source. The popup first opens at the layout computed for its
        // preferred size, owned by the hierarchy's owner for this view or, failing that, by the
        // root view's content.
        val layouter = viewModel.popupLayouterSource!!.createLayouter(lifetime)
        layouter.size.set(content.preferredSize)
        val at = layouter.layout.value.bounds.location
        show(hierarchy.getOwner(this) ?: hierarchy.rootView.content, at)
        // Later layouts move the popup, but only while the lifetime is still alive.
        layouter.layout.advise(lifetime) { if (!lifetime.isTerminated) setLocation(it.bounds.location) }
    }

    private fun show(owner: Component, screenPoint: Point) = showInScreenCoordinates(owner, screenPoint)

    private fun execute() {
        listModel.executeSelectedItem { hook ->
            // the popup closes first, then the item runs
            hook()
        }
    }

    /** Handles a key event while this view is the topmost popup; true when consumed. */
    override fun dispatchKeyEvent(e: KeyEvent): Boolean = dispatch(e)

    fun dispatch(e: KeyEvent): Boolean {
        val searchHost = listModel.searchHost
        if (e.id == KeyEvent.KEY_TYPED) {
            val c = e.keyChar
            // Typed control characters are left to the KEY_PRESSED branch below. Any other
            // character turns search on and is appended to the input.
            if (c.isISOControl()) return false
            searchHost.isActive.value = true
            searchHost.inputString.value = searchHost.inputString.value + c
            return true
        }
        if (e.id != KeyEvent.KEY_PRESSED) return false
        when (e.keyCode) {
            KeyEvent.VK_UP, KeyEvent.VK_DOWN -> {
                if (listModel.size == 0) return true
                val current = listModel.selectedIndex.value ?: -1
                // The selection wraps around. With 3 items, Down from 2 gives 0 and Up from 0
                // gives (0 - 1 + 3) % 3 = 2. With nothing selected (-1), Down gives 0 and Up gives
                // the last index, 2.
                val next = if (e.keyCode == KeyEvent.VK_DOWN) (current + 1) % listModel.size
                           else if (current < 0) listModel.size - 1
                           else (current - 1 + listModel.size) % listModel.size
                listModel.selectedIndex.value = next
            }
            KeyEvent.VK_ENTER -> execute()
            KeyEvent.VK_RIGHT -> listModel.expandSelectedItem()
            KeyEvent.VK_DELETE -> listModel.deleteSelectedItem()
            // Left closes only a child view. On the root view the key stays unconsumed.
            KeyEvent.VK_LEFT -> if (hierarchy.rootView !== this) hierarchy.close(this) else return false
            KeyEvent.VK_BACK_SPACE -> {
                val text = searchHost.inputString.value
                // With empty input, Backspace is not consumed and passes on.
                if (text.isEmpty()) return false
                searchHost.inputString.value = text.dropLast(1)
                // Deleting the last character also turns search off.
                if (text.length == 1) searchHost.isActive.value = false
            }
            KeyEvent.VK_ESCAPE -> {
                // Escape first leaves an active search, unless search is always active. Otherwise
                // it closes this view.
                if (searchHost.isActive.value && !searchHost.isAlwaysActive.value) searchHost.isActive.value = false
                else hierarchy.close(this)
            }
            else -> return false
        }
        return true
    }

    override fun canClose(): Boolean = true

    override fun cancel() {
        super.cancel()
        // The view model is closed only while the definition is still alive.
        if (!definition.isTerminated) viewModel.viewModelHierarchy.close(viewModel)
    }

    private class ItemRenderer : SimpleColoredComponent(), ListCellRenderer<PopupItem> {
        override fun getListCellRendererComponent(list: JList<out PopupItem>, value: PopupItem?, index: Int, selected: Boolean, focused: Boolean): Component {
            clear()
            background = if (selected) UIUtil.getListSelectionBackground() else UIUtil.getListBackground()
            foreground = if (selected) UIUtil.getListSelectionForeground() else UIUtil.getListForeground()
            if (value == null) return this
            icon = value.icon
            // Display name parts keep their own attributes, while every tail text part is drawn
            // grayed.
            value.displayName.parts.forEach { (text, attributes) -> append(text, attributes) }
            value.tailText?.parts?.forEach { (text, _) -> append(text, SimpleTextAttributes.GRAYED_ATTRIBUTES) }
            return this
        }
    }
}
