/*
 * Builds the side navigation list of project-property tabs by flattening the content's tab groups
 * into one list model. The first tab of each group is marked so the renderer draws that group's
 * caption as a separator above it. The current choice is published through activeTab, a reactive
 * property that starts on the first tab and follows the list selection once it settles. The custom
 * renderer restyles GroupedItemsListRenderer for the side-panel colours and places the separator
 * above each item.
 */
package com.jetbrains.rider.projectView.actions.properties.projects

import com.intellij.openapi.ui.popup.ListItemDescriptor
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.Gray
import com.intellij.ui.JBColor
import com.intellij.ui.SeparatorWithText
import com.intellij.ui.components.JBList
import com.intellij.ui.popup.list.GroupedItemsListRenderer
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.RdEditProjectPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertyTab
import com.jetbrains.rider.util.reactive.Property
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.util.HashMap
import javax.swing.BorderFactory
import javax.swing.CellRendererPane
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

class ProjectPropertiesSidePanel(val content: RdEditProjectPropertiesContent) : JPanel(BorderLayout()) {
    /**
     * Null when no group has any tabs; observers of this property learn which tab page to show.
     */
    val activeTab: Property<RdEditProjectPropertyTab?>
    val list: JBList<RdEditProjectPropertyTab>

    init {
        activeTab = Property(content.tabGroups.firstOrNull()?.tabs?.firstOrNull())

        // Keys only the first tab of each non-empty group, mapping it to that group's title;
        // lookups use the tab objects' equals and hashCode.
        val tabsGroups = HashMap<RdEditProjectPropertyTab, String>()

        val model = DefaultListModel<RdEditProjectPropertyTab>()
        for (group in content.tabGroups) {
            // Empty groups are skipped, so they add no caption. Example: groups A() and B(t1, t2)
            // give the model [t1, t2], with caption "B" above t1.
            if (group.tabs.none()) {
                continue
            }

            tabsGroups[group.tabs.first()] = group.title

            for (tab in group.tabs) {
                model.addElement(tab)
            }
        }
        list = JBList(model).apply {
            background = UIUtil.SIDE_PANEL_BACKGROUND
            border = BorderFactory.createEmptyBorder(5, 5, 5, 5)
            selectionMode = ListSelectionModel.SINGLE_SELECTION
            // Starts with the list selection matching activeTab; false means the list is not
            // scrolled to it.
            setSelectedValue(activeTab.value, false)
        }
        list.cellRenderer =
            object : GroupedItemsListRenderer<RdEditProjectPropertyTab>(object : ListItemDescriptor<RdEditProjectPropertyTab> {
                override fun getTextFor(value: RdEditProjectPropertyTab): String {
                    return value.title
                }

                override fun getTooltipFor(value: RdEditProjectPropertyTab): String {
                    return value.title
                }

                override fun getIconFor(value: RdEditProjectPropertyTab): EmptyIcon {
                    // A blank icon, scaled for HiDPI, that reserves a fixed indent before each
                    // title without drawing anything.
                    return JBUI.scale(EmptyIcon.create(16, 20))
                }

                // A separator appears only above tabs that start a group, and the caption lookup
                // uses the same map.
                override fun hasSeparatorAboveOf(value: RdEditProjectPropertyTab): Boolean {
                    return tabsGroups.containsKey(value)
                }

                override fun getCaptionAboveOf(value: RdEditProjectPropertyTab): String? {
                    return tabsGroups[value]
                }

            }) {
                // JBColor uses the first grey under a light theme and the second under a dark one.
                override fun getForeground(): JBColor {
                    return JBColor(Gray._60, Gray._140)
                }

                override fun getBackground(): Color {
                    return UIUtil.SIDE_PANEL_BACKGROUND
                }

                override fun createSeparator(): SeparatorWithText {
                    return SeparatorWithText()
                }

                // Puts the separator on top and the item below it. This is rerun before every
                // render so the arrangement holds for each cell.
                override fun layout() {
                    myRendererComponent.add(mySeparatorComponent, BorderLayout.NORTH)
                    myRendererComponent.add(myComponent, BorderLayout.CENTER)
                }

                override fun createItemComponent(): JComponent {
                    val component = super.createItemComponent()
                    myTextLabel.foreground = Gray._240
                    myTextLabel.isOpaque = true
                    myTextLabel.border = BorderFactory.createEmptyBorder(0, 0, 0, 10)
                    return component
                }

                // Created once with the renderer and added to the list as a child component.
                internal var myValidationParent = CellRendererPane().also { list.add(it) }

                override fun getListCellRendererComponent(list: JList<out RdEditProjectPropertyTab>,
                                                          value: RdEditProjectPropertyTab,
                                                          index: Int,
                                                          isSelected: Boolean,
                                                          cellHasFocus: Boolean): Component {
                    layout()
                    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
                }

            }
        add(ScrollPaneFactory.createScrollPane(list, true), BorderLayout.CENTER)

        list.addListSelectionListener(object : ListSelectionListener {
            override fun valueChanged(e: ListSelectionEvent) {
                // Skips the intermediate events fired while a selection is still changing, so
                // activeTab is set once per final choice.
                if (e.valueIsAdjusting) {
                    return
                }

                // selectedValue is null when the selection is cleared, and activeTab then becomes
                // null too.
                activeTab.set(list.selectedValue)
            }
        })
    }
}
