/*
 * Wraps a Swing combo box around a BeComboBox view model. A list model reads the items and
 * selected index from the model's reactive properties and writes selections back. Enabled and
 * selection changes reach the component until the lifetime ends. Items are drawn either as plain
 * label text or through per-class renderers, which come from the project's ViewRegistry and are
 * cached by class name. init must run after construction to attach the model and renderer. When
 * shown, the control can drop its border for a narrow width or open its popup at once in editor
 * use.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeComboBox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeSpacer
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault
import java.awt.Component
import java.awt.Dimension
import java.util.concurrent.ConcurrentMap
import javax.swing.AbstractListModel
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

class ComboBoxControl(
    private val lifetime: Lifetime,
    private val isEditor: Boolean = false,
    private val project: Project,
    private val iconHost: IconHost,
    val useSmallPreferredWidth: Boolean = false
) : ComboBox<BeControl>() {

    /**
     * Renderers keyed by the item's runtime class name, so all items of one class share one
     * renderer made for this control's lifetime.
     */
    private val myCache: ConcurrentMap<String, ITreeGridRenderer<BeControl>> = ContainerUtil.newConcurrentMap()
    fun getKey(key: Class<*>) = key.name

    /**
     * Returns the cached renderer for the item's class, or asks the ViewRegistry for one; a null
     * result is not cached, so the registry is asked again on the next paint.
     */
    fun getByKey(clazz: BeControl, project: Project): ITreeGridRenderer<BeControl>? {
        val key = this.getKey(clazz.javaClass)
        val fromCache = this.myCache[key]
        if (fromCache != null) return fromCache

        val newRenderer = ViewRegistry.getInstance(project).getRenderer(clazz, lifetime)
        if (newRenderer != null) this.myCache[key] = newRenderer

        return newRenderer

    }

    fun init(beComboBox: BeComboBox) {
        // The model is set first because the renderer and the selectedIndex subscription below
        // both read items through it.
        model = ComboBoxModel(lifetime, beComboBox)
        // An unset enabled value counts as enabled.
        isEnabled = beComboBox.enabled.valueOrNull ?: true
        beComboBox.enabled.advise(lifetime) { isEnabled = it }

        // Missing values count as an empty list, which makes the check below pick the
        // registry-based renderer.
        val beControls = beComboBox.values.valueOrDefault(listOf())

        // Items described only by labels are drawn as plain text, others through their registered renderers
        val renderer =
            if (beControls.isNotEmpty() && beControls.all { it.description is BeLabel })
                object : ColoredListCellRenderer<Any>(this) {
                    override fun customizeCellRenderer(
                        list: JList<*>,
                        value: Any?,
                        index: Int,
                        selected: Boolean,
                        hasFocus: Boolean
                    ) {
                        // Only checkbox items are drawn, and other items leave the cell empty; a
                        // label without text is drawn as an empty string.
                        val beControl = value as? BeCheckbox ?: return
                        val coloredText = (beControl.description as? BeLabel)?.text?.valueOrNull ?: ""
                        append(coloredText, SimpleTextAttributes.REGULAR_ATTRIBUTES)
                    }
                }
            else
                object : ListCellRenderer<Any?> {
                    override fun getListCellRendererComponent(
                        list: JList<*>,
                        o: Any?,
                        i: Int,
                        z: Boolean,
                        z1: Boolean
                    ): Component {
                        // A cell shows the text Invalid when its item is not a checkbox or no
                        // renderer exists for its description; selection and focus are merged into
                        // one highlight flag.
                        val value = o as? BeCheckbox
                        return if (value != null) {
                            this@ComboBoxControl.getByKey(value.description, project)
                                ?.reset(value.description, true, z || z1, "", true)
                                ?: JLabel("Invalid")
                        } else JLabel("Invalid")
                    }


                }

        this.renderer = renderer
        // The popup list is updated too, since the popup may already exist with the earlier
        // renderer.
        this.popup?.list?.cellRenderer = renderer

        // Selection changes made on the model side are announced to listeners and then repainted.
        beComboBox.selectedIndex.advise(lifetime) {
            selectedItemChanged()
            repaint()
        }
    }

    /**
     * Runs when the component joins a displayed hierarchy, so an editor combo opens its popup as
     * soon as it appears.
     */
    override fun addNotify() {
        super.addNotify()
        if (useSmallPreferredWidth) {
            border = JBUI.Borders.empty()
        }
        if (isEditor)
            showPopup()
    }


    /**
     * With the narrow option, the width is fixed at 10 pixels and the height stays the default, so
     * the layout sizes the control instead of the widest item.
     */
    override fun getPreferredSize(): Dimension {
        val preferredSize = super.getPreferredSize()
        return if (useSmallPreferredWidth)
            Dimension(10, preferredSize.height)
        else super.getPreferredSize()
    }

    private class ComboBoxRendererWrapper(
        private val myRenderer: ListCellRenderer<Any>,
        val useSmallPreferredWidth: Boolean
    ) : ListCellRenderer<Any> {
        private lateinit var panel: JPanel

        init {
            panel = JPanel()
        }

        override fun getListCellRendererComponent(
            list: JList<*>,
            value: Any,
            index: Int,
            isSelected: Boolean,
            cellHasFocus: Boolean
        ): Component {
            val component = myRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)

            if (!useSmallPreferredWidth) {
            }
            panel.add(component)
            panel.background = component.background

            return panel
        }
    }

    /**
     * Holds no items of its own; every read goes to the current value of the reactive list.
     */
    private class ComboBoxModel(val lifetime: Lifetime, val model: BeComboBox) : AbstractListModel<BeControl>(),
        javax.swing.ComboBoxModel<BeControl> {
        /**
         * Item count last reported to listeners, needed to announce removal of the old range when
         * the list is replaced.
         */
        var lastSize = 0

        override fun getElementAt(index: Int): BeControl {
            // A read while no list is set returns a fresh spacer instead of null.
            return model.values.valueOrNull?.get(index) ?: BeSpacer()
        }

        override fun getSize(): Int = model.values.valueOrNull?.size ?: 0

        override fun getSelectedItem(): Any? {
            // An unset index is read as 0, the first item.
            return model.values.valueOrNull?.getOrNull(model.selectedIndex.valueOrNull ?: 0)
        }

        override fun setSelectedItem(anItem: Any?) {
            if (anItem !is BeControl) return

            // With no values there is nothing to select, so the index is cleared to -1.
            val values = model.values.valueOrNull ?: run {
                model.selectedIndex.set(-1)
                return
            }

            // Writes back the index of the first equal element; for example, picking the third
            // value sets selectedIndex to 2, which fires the subscription made in init.
            val itemValue = values.first { it == anItem }
            model.selectedIndex.set(values.indexOf(itemValue))
        }

        init {
            // Each new list is reported as a full replacement. For example, going from 3 to 5
            // items fires removal of 0..2 and then addition of 0..4, and empty lists fire nothing.
            model.values.advise(lifetime) {
                if (lastSize > 0)
                    fireIntervalRemoved(this, 0, lastSize - 1)
                lastSize = it.size
                if (lastSize > 0)
                    fireIntervalAdded(this, 0, it.size - 1)
            }
        }
    }
}
