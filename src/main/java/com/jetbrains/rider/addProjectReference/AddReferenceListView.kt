/*
 * Builds the panel for choosing references: a search field above a list of reference items, with a
 * label below reporting how many are checked. The panel is also the list's cell renderer. Each row
 * takes its checked state from the checkable model, its caption from the sections model and its
 * highlights from the current matcher. Clicks and keys update the checkable model. Its change
 * signal then refreshes both the summary label and the changed row in the filtered model.
 */
package com.jetbrains.rider.addProjectReference

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.text.Matcher
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.addProjectReferenceFeature.SectionsModel
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.RdAddReferenceItem
import com.jetbrains.rider.model.RdAddReferenceItemGroup
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import java.awt.BorderLayout
import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSeparator
import javax.swing.ListCellRenderer

class AddReferenceListView(val project: Project,
                           val model: FilteredListModel<RdAddReferenceItem>,
                           val filterText: IProperty<String>,
                           val matchers: IPropertyView<Matcher>,
                           val checkableModel: CheckableListModel<RdAddReferenceItem>,
                           val sections: SectionsModel<RdAddReferenceItem, RdAddReferenceItemGroup>) : JPanel(BorderLayout()), ListCellRenderer<RdAddReferenceItem> {
  private val list: JList<RdAddReferenceItem>
  private val searchField: ListSearchTextField
  private val popupInfo = JLabel()
  private val scrollPanel: JScrollPane

  /**
   * Picks singular or plural wording from the count, e.g. three items give "3 references are
   * selected".
   */
  private fun describeSelection(list: List<RdAddReferenceItem>): String {
    return when (list.size) {
      0 -> "no reference is selected"
      1 -> "1 reference is selected"
      else -> "${list.size} references are selected"
    }
  }

  init {
    list = JList(model)
    list.cellRenderer = this
    searchField = ListSearchTextField(filterText, model, list)
    scrollPanel = JScrollPane(list)

    // Subscribed for an eternal lifetime, so the label keeps updating while the model lives; it
    // stays empty until the first change.
    checkableModel.changed.advise(Lifetime.eternal) {
      popupInfo.text = describeSelection(checkableModel.selectedItems())
    }

    // Wires mouse and keyboard toggling to the same checkable model that the renderer reads.
    checkableModel.attachEvents(list, checkableModel, model)

    // Tells the filtered model that this item changed, so the list redraws its row and the
    // checkbox matches the model.
    checkableModel.changed.advise(Lifetime.eternal) {
      model.fireItemChanged(it)
    }

    add(searchField, BorderLayout.NORTH)
    add(scrollPanel, BorderLayout.CENTER)

    add(popupInfo, BorderLayout.SOUTH)
  }

  /**
   * Builds new components on every call, then wraps the row under a caption header when the
   * sections model gives the item a caption.
   */
  override fun getListCellRendererComponent(list: JList<out RdAddReferenceItem>, value: RdAddReferenceItem?,
                                            index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component? {
    // A null value is rejected with NullPointerException instead of being drawn as an empty row.
    if (value == null) throw NullPointerException("value")
    val section = sections.caption(value)

    val checked = checkableModel.getChecked(value)
    val checkBox = JBCheckBox(null, checked)
    checkBox.background = UIUtil.getListBackground(isSelected)
    val textRenderer = SimpleColoredComponent()
    textRenderer.foreground = UIUtil.getListForeground(isSelected)
    textRenderer.icon = value.icon.toIdeaIcon(project)

    // Highlights the parts of the presentation text that the current filter matcher hits, using a
    // background that follows the selection state.
    SpeedSearchUtil.appendColoredFragmentForMatcher(value.presentation, textRenderer, SimpleTextAttributes.REGULAR_ATTRIBUTES, matchers.value,
                                                    UIUtil.getTreeSelectionBackground(isSelected), true)
    // A non-empty comment is appended in error style, e.g. presentation Foo with comment x shows
    // as Foo <x>.
    if (value.comment.isNotEmpty())
      textRenderer.append(" <" + value.comment + ">", SimpleTextAttributes.ERROR_ATTRIBUTES)

    val itemComponent = JPanel(BorderLayout())
    itemComponent.toolTipText = value.tooltip

    itemComponent.background = UIUtil.getListBackground(isSelected)
    itemComponent.add(checkBox, BorderLayout.WEST)
    itemComponent.add(textRenderer, BorderLayout.CENTER)

    // no section, no need to render section header
    if (section == null) {
      return itemComponent
    }

    val layoutComponent = JPanel(BorderLayout())
    layoutComponent.background = UIUtil.getListBackground(isSelected)

    val sectionComponent = JPanel(BorderLayout())
    // The header always uses the unselected background, so only the item part of the row shows
    // selection.
    sectionComponent.background = UIUtil.getListBackground(false)

    val separatorPanel = JPanel()
    separatorPanel.background = UIUtil.getListBackground(false)
    separatorPanel.layout = GridBagLayout()
    separatorPanel.add(JSeparator(), createSeparatorConstraints())

    sectionComponent.add(separatorPanel)

    val sectionTextRenderer = JLabel()
    // The caption is small and greyed on the left, while the separator panel fills the rest of the
    // header line.
    sectionTextRenderer.font = UIUtil.getLabelFont().deriveFont(UIUtil.getFontSize(UIUtil.FontSize.SMALL))
    sectionTextRenderer.foreground = UIUtil.getLabelDisabledForeground()
    sectionTextRenderer.text = section
    sectionComponent.add(sectionTextRenderer, BorderLayout.WEST)
    layoutComponent.add(sectionComponent, BorderLayout.NORTH)

    layoutComponent.add(itemComponent, BorderLayout.CENTER)

    return layoutComponent
  }

  /**
   * Exposes the search field as the component to focus first, so typing filters the list at once.
   */
  val preferredFocusedComponent: JComponent
    get() = searchField

  /**
   * Stretches the separator across the single grid cell with small side insets, so it spans the
   * space right of the caption.
   */
  private fun createSeparatorConstraints(): GridBagConstraints {
    val constraints = GridBagConstraints()
    constraints.weightx = 1.0
    constraints.weighty = 1.0
    constraints.insets = JBUI.insets(0, 5, 0, 5)
    constraints.fill = GridBagConstraints.HORIZONTAL
    constraints.gridx = 0
    constraints.gridy = 0
    return constraints
  }
}
