/*
 * Builds a settings page whose controls come from a list of option descriptors delivered by the
 * current settings host. createComponent shows a loading panel and asks the host for the page by
 * pageId. When the host answers with a lifetime and option list, every option is turned by type
 * into a Swing control. Each control is kept in two-way sync with that option's reactive
 * properties for the lifetime. Indentation and enabled/visible binding are applied the same way
 * through setBasicProperties. The page-level apply, reset and isModified hooks do nothing because
 * edits are written straight into the option properties.
 */
package com.jetbrains.rider.settings.simple

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.ui.FixedSizeButton
import com.intellij.openapi.util.Disposer
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.JBColor
import com.intellij.ui.TitledSeparator
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.AutomationOptionItem
import com.jetbrains.rider.model.BoolOptionItem
import com.jetbrains.rider.model.ComboOptionItem
import com.jetbrains.rider.model.FileAndFolderSetOptionItem
import com.jetbrains.rider.model.IntOptionItem
import com.jetbrains.rider.model.PathChooserOptionItem
import com.jetbrains.rider.model.RadioButtonOptionItem
import com.jetbrains.rider.model.RichTextOptionItem
import com.jetbrains.rider.model.SimpleOption
import com.jetbrains.rider.model.StringOptionItem
import com.jetbrains.rider.model.StringSetOptionItem
import com.jetbrains.rider.model.TwoSidedOptionItem
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.LoadableConfigurable
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.fillWidthButDoNotOverflow
import com.jetbrains.rider.ui.withSensibleMaxAndPreferredSizes
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.bind
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.valueOrDefault
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.GridLayout
import java.awt.event.ItemEvent

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.DefaultComboBoxModel
import javax.swing.DefaultListCellRenderer
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.SpinnerNumberModel
import javax.swing.event.DocumentEvent

/**
 * name is returned as the display name, and pageId drives both the configurable id and the page
 * request sent to the host.
 */
abstract class SimpleOptionsPage(private val name: String, private val pageId: String)
  : SearchableConfigurable, IRiderViewModelConfigurable, LoadableConfigurable {
  companion object {
    private val LOG: Logger = Logger.getInstance(SimpleOptionsPage::class.java)

    private class ComboOptionItemToolTipRenderer(val toolTips: List<String>) : DefaultListCellRenderer() {
      // Sets the whole list's tooltip to the entry matching the rendered row, so the tooltip
      // follows the row being painted.
      override fun getListCellRendererComponent(list: JList<*>, value: Any?, index: Int, isSelected: Boolean,
                                                cellHasFocus: Boolean): Component {
        val component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus) as JComponent
        // Swing passes index -1 when painting the combo box's own closed display, and the range
        // check skips that case as well as rows beyond the tooltip list.
        if (index in 0 until toolTips.size && value != null) {
          list.toolTipText = toolTips[index]
        }
        return component
      }
    }
  }
  /**
   * Pixels per indent level: indent 2 gives a 30 px left border, and radio buttons and their sub
   * labels use 15 and 30.
   */
  private val indentSize = 15
  /**
   * True only while the first option of a fill is being converted; header separators read it to
   * drop their top gap.
   */
  private var myFirstElement = true
  /**
   * Flipped to true on the first page delivery and never set back to false.
   */
  private val myIsLoaded = Property(false)
  /**
   * Owns the loading panel's resources and is disposed in disposeUIResources.
   */
  private val myLoadingDisposable = Disposer.newDisposable()

  override val isLoaded: IPropertyView<Boolean> get() = myIsLoaded

  override fun disposeUIResources() {
    // The check lets disposeUIResources be called more than once without disposing twice.
    if (!Disposer.isDisposed(myLoadingDisposable))
      Disposer.dispose(myLoadingDisposable)
  }

  /**
   * A pageId of "Foo" gives the id "FooId".
   */
  override fun getId(): String = pageId + "Id"

  override val reSharperPagesId: Iterable<String>
    get() = arrayOf(pageId).asIterable()

  /**
   * Always false, since option edits are pushed to the host properties at once and nothing waits
   * for apply.
   */
  override fun isModified(): Boolean {
    return false
  }

  override fun apply() {
  }

  override fun reset() {
  }

  override fun getDisplayName(): String = name

  override fun getHelpTopic(): String? {
    return null
  }

  /**
   * Returns null when no settings host is current.
   */
  override fun createComponent(): JComponent? {
    return panelForHost(SettingsViewModelHost.currentInstance)
  }

  private fun panelForHost(host: SettingsViewModelHost?): JComponent? {
    return host?.let { createPanelFromHost(host) }

  }

  /**
   * Returns the content panel at once, and the host callback fills it later.
   */
  private fun createPanelFromHost(host: SettingsViewModelHost): JComponent {
    val content = JPanel()
    content.layout = BoxLayout(content, BoxLayout.Y_AXIS)

    val loadingPanel = JBLoadingPanel(BorderLayout(), myLoadingDisposable)
    content.add(loadingPanel, BorderLayout.CENTER)
    loadingPanel.startLoading()

    // The callback runs once; the fill also removes the loading panel because fillPanelFromContent
    // clears all children.
    host.requestPage(pageId) { (lifetime, list) ->
      if (!myIsLoaded.value)
        myIsLoaded.set(true)
      fillPanelFromContent(lifetime, content, list)
      loadingPanel.stopLoading()
    }
    return content
  }

  /**
   * Clears the panel and resets the first-element flag, then converts options in order and skips
   * nulls. The validate and repaint calls are needed because children change after the panel may
   * already be on screen.
   */
  private fun fillPanelFromContent(lifetime: Lifetime, panel: JPanel, list: List<SimpleOption>) {
    panel.removeAll()
    myFirstElement = true
    for (option in list) {
      val component = convertOption(lifetime, option)
      component?.let { panel.add(component) }
      // Cleared after the first option even if it produced no component, so only the very first
      // entry counts as first.
      myFirstElement = false
    }
    panel.validate()
    panel.repaint()
  }

  /**
   * Dispatches on the runtime type of the option. An unknown type is logged as an error and yields
   * null.
   */
  private fun convertOption(lifetime: Lifetime, option: SimpleOption): JComponent? {
    return when (option) {
      is BoolOptionItem -> convert(lifetime, option)
      is IntOptionItem -> convert(lifetime, option)
      is StringOptionItem -> convert(lifetime, option)
      is RichTextOptionItem -> convert(lifetime, option)
      is ComboOptionItem -> convert(lifetime, option)
      is PathChooserOptionItem -> convert(lifetime, option)
      is RadioButtonOptionItem -> convert(lifetime, option)
      is StringSetOptionItem -> convert(lifetime, option)
      is TwoSidedOptionItem -> convert(lifetime, option)
      is FileAndFolderSetOptionItem -> convert(lifetime, option)
      is AutomationOptionItem -> convert(lifetime, option)
      else -> {
        LOG.error("Unknown simple option $option")
        return null
      }
    }
  }

  /**
   * Looks up a registered view for the automation model under the current host's project, which
   * may be null when no host is current.
   */
  private fun convert(lifetime: Lifetime, item: AutomationOptionItem): JComponent {
    val project = SettingsViewModelHost.currentInstance?.project
    return ViewRegistry.getInstance(project).getView(item.automation, lifetime).run {
      alignmentX = Component.LEFT_ALIGNMENT
      this
    }
  }


  private fun convert(lifetime: Lifetime, item: BoolOptionItem): JComponent {
    val checkBox = JCheckBox(item.text)
    checkBox.toolTipText = item.toolTip
    // Model-to-UI direction; setting isSelected fires the item listener below, which writes the
    // same value back.
    item.isChecked.advise(lifetime) { checkBox.isSelected = it }
    checkBox.addItemListener { e -> item.isChecked.set(e.stateChange == ItemEvent.SELECTED) }

    setBasicProperties(lifetime, item, checkBox, item.indent, 0, true)
    return checkBox
  }

  /**
   * item.value must already hold a value, because valueOrThrow is used to seed the spinner model
   * within minValue..maxValue with step.
   */
  private fun convert(lifetime: Lifetime, item: IntOptionItem): JComponent {
    val leftLabel = JLabel(item.prefixCaption + " ")
    val rightLabel = JLabel(" " + item.postfixCaption)
    val model = SpinnerNumberModel(item.value.valueOrThrow, item.minValue, item.maxValue, item.step)
    val spinner = JSpinner(model)
    // Caps the spinner at 80x80 scaled pixels so it does not stretch across the row.
    spinner.maximumSize = JBUI.size(80, 80)

    val panel = JPanel()
    panel.layout = FlowLayout(FlowLayout.LEFT)
    panel.border = JBEmptyBorder(0)
    panel.add(leftLabel)
    panel.add(spinner.withSensibleMaxAndPreferredSizes())
    panel.add(rightLabel)
    val result = panel.withSensibleMaxAndPreferredSizes()
    item.value.advise(lifetime) { model.value = it }
    // Any spinner change writes the number back as an Int.
    spinner.addChangeListener { item.value.set(model.number.toInt()) }

    // Only the outer panel gets the item indent. The inner parts get enabled/visible binding with
    // no extra border, and updateIndent false leaves the spinner's own border untouched.
    setBasicProperties(lifetime, item, result, item.indent, 0, true)
    setBasicProperties(lifetime, item, leftLabel, 0, 0, true)
    setBasicProperties(lifetime, item, spinner, 0, 0, false)
    setBasicProperties(lifetime, item, rightLabel, 0, 0, true)

    leftLabel.toolTipText = item.toolTip
    spinner.toolTipText = item.toolTip
    rightLabel.toolTipText = item.toolTip

    return result
  }

  private fun convert(lifetime: Lifetime, item: StringOptionItem): JComponent {
    val leftLabel = JLabel(item.text + " ")
    // An unset value starts the field as an empty string.
    val textField = JTextField(item.value.valueOrDefault(""))
    val panel = JPanel()
    panel.layout = BorderLayout()
    panel.border = JBEmptyBorder(0)
    panel.add(leftLabel, BorderLayout.WEST)
    panel.add(textField, BorderLayout.CENTER)
    val result = panel.fillWidthButDoNotOverflow()
    item.value.advise(lifetime) {
      // Compares before assigning so that a value echoed back from the document listener does not
      // rewrite the text during the document's own change notification.
      if (textField.text != it)
        textField.text = it
    }
    textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        item.value.set(textField.text)
      }
    })
    setBasicProperties(lifetime, item, result, item.indent, 0, true)
    setBasicProperties(lifetime, item, leftLabel, 0, 0, true)
    setBasicProperties(lifetime, item, textField, 0, 0, false)

    leftLabel.toolTipText = item.toolTip
    textField.toolTipText = item.toolTip

    return result
  }

  private fun convert(lifetime: Lifetime, item: RichTextOptionItem): JComponent {
    // Headers become titled separators, and other text becomes a width-filling label.
    if (item.isHeader) {
      val separator = TitledSeparator(item.text)
      // Gives a 15 px gap above every header except one in the first slot; a header second in the
      // list with indent 1 gets top 15 and left 15.
      val additionalIndent = if (myFirstElement) 0 else indentSize
      setBasicProperties(lifetime, item, separator, item.indent, additionalIndent, true)
      val minimumSize = separator.minimumSize
      val maximumSize = separator.maximumSize
      // Pins the separator's maximum height to its minimum height so a vertical BoxLayout cannot
      // stretch it.
      separator.maximumSize = Dimension(maximumSize.width, minimumSize.height)
      return separator
    } else {
      // The html wrapper makes the label render the text as markup and wrap it within the width it
      // is given.
      val label = JLabel("<html>${item.text}</html>")
      label.toolTipText = item.text
      val content = label.fillWidthButDoNotOverflow()

      setBasicProperties(lifetime, item, label, 0, 0, true)
      setBasicProperties(lifetime, item, content, item.indent, 0, true)

      return content
    }
  }

  private fun convert(lifetime: Lifetime, item: ComboOptionItem): JComponent {
    val leftLabel = JLabel(item.prefix + " ")
    val rightLabel = JLabel(" " + item.suffix)
    // Both possibleValues and value must be set before conversion, since valueOrThrow is used for
    // each.
    val model = DefaultComboBoxModel(item.possibleValues.valueOrThrow.toTypedArray())
    val combo = JComboBox(model)
    combo.selectedItem = item.value.valueOrThrow

    // Only SELECTED events are written back, so the deselection event for the old item does not
    // touch the model; items are treated as strings.
    combo.addItemListener { e ->
      if (e.stateChange == ItemEvent.SELECTED)
        item.value.set(e.item as String)
    }

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.X_AXIS)
    panel.add(leftLabel)
    panel.add(combo.withSensibleMaxAndPreferredSizes())
    panel.add(rightLabel)

    // Width is capped at 500 scaled pixels and height is left effectively unbounded; this is set
    // after the combo has been added to the panel.
    combo.maximumSize = Dimension(JBUI.scale(500), 9999999)

    setBasicProperties(lifetime, item, panel, item.indent, 0, true)
    setBasicProperties(lifetime, item, leftLabel, 0, 0, true)
    setBasicProperties(lifetime, item, combo, 0, 0, false)
    setBasicProperties(lifetime, item, rightLabel, 0, 0, true)

    // When the value list changes, the model is refilled and the selection is set again from the
    // current value so the shown item matches the property.
    item.possibleValues.change.advise(lifetime) { values ->
      val currentValue = item.value.valueOrThrow
      model.removeAllElements()
      values.forEach { model.addElement(it) }
      combo.selectedItem = currentValue
    }

    val tooltip = item.tooltip
    if (tooltip != null) {
      leftLabel.toolTipText = tooltip
      combo.toolTipText = tooltip
      rightLabel.toolTipText = tooltip
    }
    return panel
  }

  private fun convert(lifetime: Lifetime, item: PathChooserOptionItem): JComponent {
    val list = ArrayList<JComponent>()
    val textField = JTextField()
    // Set while the field is filled from the model, so the edit is not written back
    var isUpdating = false
    item.path.advise(lifetime) { path ->
      isUpdating = true
      textField.text = path
      isUpdating = false
    }
    item.valid.advise(lifetime) { valid ->
      textField.foreground = if (valid) UIUtil.getTextFieldForeground() else JBColor.RED
    }
    item.toolTip.advise(lifetime) { textField.toolTipText = it }

    textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        if (!isUpdating)
          item.path.set(textField.text)
      }
    })
    // squareSize is the field's minimum height, so the browse and reset buttons are squares as
    // tall as the field.
    val minimumSize = textField.minimumSize
    val maximumSize = textField.maximumSize
    val squareSize = minimumSize.height
    // Keeps the full width but pins the field's maximum height so the row does not grow taller.
    textField.maximumSize = Dimension(maximumSize.width, minimumSize.height)
    setBasicProperties(lifetime, item, textField, 0, 0, true)
    list.add(textField)
    val openButton = FixedSizeButton(squareSize)
    item.enabled.advise(lifetime) { openButton.isEnabled = it }
    openButton.toolTipText = "Browse"
    // The button only fires the browse signal; what happens next is handled by whoever listens to
    // it.
    openButton.addActionListener { item.browse.fire(Unit) }
    list.add(openButton)

    // The reset button is added only when the option allows reset, and it fires the reset signal.
    if (item.canReset) {
      val resetButton = FixedSizeButton(squareSize)
      item.enabled.advise(lifetime) { resetButton.isEnabled = it }
      resetButton.toolTipText = "Reset"
      resetButton.addActionListener { item.reset.fire(Unit) }
      bindEnabledAndVisibleProperty(lifetime, item, resetButton)
      list.add(resetButton)
    }
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.X_AXIS)
    list.forEach { panel.add(it) }
    val result = panel.fillWidthButDoNotOverflow()
    bindEnabledAndVisibleProperty(lifetime, item, openButton)
    setBasicProperties(lifetime, item, result, item.indent, 0, true)
    return result
  }

  private fun convert(lifetime: Lifetime, item: StringSetOptionItem): JComponent {
    return RiderSimpleStringListControl(lifetime, item)
  }


  /**
   * Lays the two nested options side by side in two equal grid columns with an 8 px scaled gap.
   */
  private fun convert(lifetime: Lifetime, item: TwoSidedOptionItem): JComponent {
    val panel = object : JPanel(GridLayout(1, 2, JBUI.scale(8), 0)) {
      // Maximum height is tied to preferred height so a vertical BoxLayout cannot stretch the
      // pair.
      override fun getMaximumSize(): Dimension = Dimension(super.getMaximumSize().width, preferredSize.height)
    }
    panel.add(convertOption(lifetime, item.leftItem))
    panel.add(convertOption(lifetime, item.rightItem))
    panel.minimumSize = JBUI.size(10, 10)
    return panel
  }

  private fun convert(lifetime: Lifetime, item: FileAndFolderSetOptionItem): JComponent {
    val project = SettingsViewModelHost.currentInstance?.project
    return RiderSimpleFileListControl(lifetime, item, project)
  }

  private fun convert(lifetime: Lifetime, item: RadioButtonOptionItem): JComponent {
    val root = JPanel()
    root.layout = BoxLayout(root, BoxLayout.PAGE_AXIS)

    // The header is a checkbox only when isCheckBoxVisible holds true, and otherwise a plain
    // label. The checkbox is seeded once from isChecked and afterwards only writes to it.
    val controller: JComponent = if (item.isCheckBoxVisible.hasTrueValue) {
      JCheckBox(item.labelText, item.isChecked.hasTrueValue).apply {
        // A change listener fires on every button model change, not just selection, and each time
        // it sets isChecked to the current selected state.
        addChangeListener { item.isChecked.set(isSelected) }
        border = IdeBorderFactory.createEmptyBorder()
      }
    } else
      JLabel(item.labelText)

    controller.alignmentX = Component.LEFT_ALIGNMENT
    root.add(controller)

    // The group keeps at most one radio button selected.
    val group = ButtonGroup()
    for (itemRadioButton in item.buttons) {
      val button = JRadioButton(itemRadioButton.label, itemRadioButton.isChecked.hasTrueValue)
      group.add(button)
      itemRadioButton.isEnabled.advise(lifetime) { button.isEnabled = it }
      // Two-way bind: the property drives isSelected, and every item event on the button reports
      // its selected state back.
      itemRadioButton.isChecked.bind(lifetime, { button.isSelected = it },
                                     { onChange -> button.addItemListener { onChange(button.isSelected) } })
      button.alignmentX = Component.LEFT_ALIGNMENT
      val subContent = JPanel()
      subContent.layout = BoxLayout(subContent, BoxLayout.PAGE_AXIS)
      subContent.add(button)

      // Radio buttons are indented one level (15 px) below the header.
      subContent.border = IdeBorderFactory.createEmptyBorder(JBUI.insetsLeft(indentSize))
      root.add(subContent)

      for (subItem in itemRadioButton.subItems) {
        val subItemLabel = JLabel(subItem)
        itemRadioButton.isEnabled.advise(lifetime) { subItemLabel.isEnabled = it }
        subItemLabel.alignmentX = Component.LEFT_ALIGNMENT
        // Sub item labels sit two levels (30 px) in and follow their button's enabled state.
        subItemLabel.border = IdeBorderFactory.createEmptyBorder(JBUI.insetsLeft(2 * indentSize))
        root.add(subItemLabel)
      }
    }

    setBasicProperties(lifetime, item, root, item.indent, 0, true)

    return root
  }

  /**
   * Binds enabled and visible, left-aligns the component for BoxLayout, and, when updateIndent is
   * set, adds an empty border outside any existing one. For example, indent 2 with
   * additionalIndent 15 gives a top gap of 15 px and a left inset of 30 px.
   */
  private fun setBasicProperties(lifetime: Lifetime, option: SimpleOption, leftComponent: JComponent, indent: Int,
                                 additionalIndent: Int, updateIndent: Boolean) {

    bindEnabledAndVisibleProperty(lifetime, option, leftComponent)
    leftComponent.alignmentX = Component.LEFT_ALIGNMENT
    if (updateIndent) {
      val currentBorder = leftComponent.border
      val indentBorder = IdeBorderFactory.createEmptyBorder(additionalIndent, indent * indentSize, 0, 0)
      if (currentBorder != null) {
        leftComponent.border = BorderFactory.createCompoundBorder(indentBorder, currentBorder)
      }
      else {
        leftComponent.border = indentBorder
      }
    }
  }

  /**
   * Mirrors the option's enabled and visible properties onto the component for as long as the
   * lifetime lasts.
   */
  private fun bindEnabledAndVisibleProperty(lifetime: Lifetime, option: SimpleOption, component: JComponent) {
    option.enabled.advise(lifetime) { component.isEnabled = it }
    option.visible.advise(lifetime) { component.isVisible = it }
  }

}
