/*
 * Shows the parts from a SelectTypePartModel as a single-selection list that fills the whole page.
 * Each selection change is copied to the model's selectedIndex through SelectedIndexListener. A
 * double left click fires navigateTo with the list's current index. Icons from the models are
 * converted through the project's IconHost inside a private renderer.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.refactorings.SelectTypePartModel
import com.jetbrains.rider.model.refactorings.TextWithIconModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.DefaultListCellRenderer
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListSelectionModel

class SelectTypePartPage(lifetime: Lifetime, pageModel: SelectTypePartModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {
    /**
     * Dialog focus lands on the list, so keyboard navigation works as soon as the page opens.
     */
    override val focusableComponent: JComponent
        get() = list

    override val isVerticallyStretchable: Boolean = true

    val list: JList<TextWithIconModel>;

    init {
        // The renderer needs IconHost to convert icons, so the page cannot be built without it and
        // throws IllegalStateException instead.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")

        val gridConstraints = GridBagConstraints()
        gridConstraints.gridx = 0
        gridConstraints.gridy = 0
        gridConstraints.weightx = 1.0
        gridConstraints.weighty = 1.0
        // Full weights with BOTH fill let the list take all extra space, which matches
        // isVerticallyStretchable being true.
        gridConstraints.fill = GridBagConstraints.BOTH

        // The list is built once from pageModel.parts, and nothing here refreshes it later.
        list = JList(pageModel.parts.toTypedArray())
        list.cellRenderer = MyCellRenderer(iconHost)
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        list.addListSelectionListener(SelectedIndexListener(pageModel))
        list.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent?) {
                if (e == null) return
                // Double left click navigates to the selected part
                if (e.clickCount == 2 && e.button == MouseEvent.BUTTON1)
                    pageModel.navigateTo.fire(list.selectedIndex)
            }
        })

        add(list, gridConstraints)
    }

    private class MyCellRenderer(private val iconHost: IconHost) : DefaultListCellRenderer() {
        override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component? {

            // DefaultListCellRenderer returns itself already styled for selection and focus, so
            // setting text and icon on this object also changes the returned cell.
            val cell = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)

            // A value that is not a TextWithIconModel keeps the default rendering from super.
            val valueModel = value as? TextWithIconModel ?: return cell
            text = valueModel.text
            // A null model icon clears the icon instead of leaving one from a previously rendered
            // row.
            icon = valueModel.icon?.let { it.toIdeaIcon(iconHost) }
            return cell
        }
    }
}
