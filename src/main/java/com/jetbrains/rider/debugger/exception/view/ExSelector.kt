/*
 * Builds a compact chooser among several exception models: a combo box that grows to fill the row,
 * followed by previous and next arrow buttons. The buttons step the combo's selected index. Every
 * change of the selected property re-evaluates which buttons are enabled, for as long as the given
 * lifetime lasts. Callers read selected to follow the choice.
 */
package com.jetbrains.rider.debugger.exception.view

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.debuggerWorker.ExceptionModel
import com.jetbrains.rider.ui.components.ComponentFactories
import com.jetbrains.rider.ui.components.RdActionButton
import com.jetbrains.rider.ui.components.base.Viewable
import com.jetbrains.rider.ui.components.utils.selectedItemProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class ExSelector(val list: List<ExceptionModel>, project: Project, lifeTime: Lifetime) : Viewable<JComponent> {
    private val pane = JPanel(MigLayout("ins 0, fillx, gap 0, novisualpadding", "[grow]${JBUI.scale(3)}px[min!]"))
    private val selector: JComboBox<ExceptionModel> = ComponentFactories.simpleCombo(list) {
        "${if (list.size == 1) "" else "${list.indexOf(it) + 1}/${list.size} "}${it.type}"
    }
    private val previous: RdActionButton = ComponentFactories.actionIconButton(AllIcons.Actions.PreviousOccurence, { moveSelection(-1) })
    private val next: RdActionButton = ComponentFactories.actionIconButton(AllIcons.Actions.NextOccurence, { moveSelection(+1) })

    val selected: IPropertyView<ExceptionModel> = selector.selectedItemProperty()

    init {
        pane.border = JBUI.Borders.empty()
        pane.add(selector, "growx, wmin 10")
        val panel = JPanel(MigLayout("novisualpadding, ins 0, gap 0"))
        panel.add(previous)
        panel.add(next)
        pane.add(panel, "gaptop ${JBUI.scale(1)}px")

        selected.advise(lifeTime) { updateNavigationButtons() }
    }

    private fun moveSelection(step: Int) {
        val newIndex = selector.selectedIndex + step
        // Out-of-range steps are ignored, so index 0 with a step of -1 gives -1 and leaves the
        // selection unchanged.
        if (newIndex in 0 until list.size) selector.selectedIndex = newIndex
    }

    private fun updateNavigationButtons() {
        // With three entries, index 0 disables previous and index 2 disables next.
        previous.isEnabled = selector.selectedIndex > 0
        next.isEnabled = selector.selectedIndex < list.size - 1
    }

    override val view: JComponent get() = pane
}
