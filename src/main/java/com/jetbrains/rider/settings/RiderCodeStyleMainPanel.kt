/*
 * Body of a backend language's code style page: one tab per backend page. A code style page shows
 * its options as a tree table (value edits go straight to the backend) above the preview of the
 * selected option; a naming page lists the naming rules above an editor of the selected rule.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.model.CodeStyleBoolOption
import com.jetbrains.rider.model.CodeStyleEnumOption
import com.jetbrains.rider.model.CodeStyleGroupOption
import com.jetbrains.rider.model.CodeStyleNumericOption
import com.jetbrains.rider.model.CodeStyleOptionBase
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.model.CodeStyleStringOption
import com.jetbrains.rider.model.EnumWithValue
import com.jetbrains.rider.model.NamingPageContent
import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.settings.codeStyle.PreviewFactory
import com.jetbrains.rider.settings.naming.ICurrentPolicyProvider
import com.jetbrains.rider.settings.naming.ModificationColumnInfo
import com.jetbrains.rider.settings.naming.MutableNamingRule
import com.jetbrains.rider.settings.naming.NamingChangeTracker
import com.jetbrains.rider.settings.naming.NamingItemCommitter
import com.jetbrains.rider.settings.naming.NamingRuleEditor
import com.jetbrains.rider.settings.naming.NamingTreeNode
import com.jetbrains.rider.settings.naming.ViewRefresher
import com.jetbrains.rider.settings.tree.CodeStyleOptionValueChanger
import com.jetbrains.rider.settings.tree.CodeStyleTreeNode
import com.jetbrains.rider.settings.tree.TreeListSelectionListener
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.DefaultCellEditor
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTabbedPane
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.table.TableCellEditor
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer
import javax.swing.tree.TreeCellRenderer

/**
 * Each tab starts with a loading label, which is replaced by the page view once the settings host
 * delivers that page's content. With no current host, every tab keeps its loading label. Option
 * edits are sent to the backend through valueChanger as they are made.
 */
class RiderCodeStyleMainPanel(language: Language?, currentSettings: CodeStyleSettings, private val riderSettings: RiderCodeStyleSettings)
  : CodeStyleAbstractPanel(language, currentSettings, riderSettings) {
  private val tabs = JTabbedPane()
  /**
   * A child of the current dialog's lifetime when a host exists, and of Eternal otherwise. It
   * bounds the previews and ends in dispose.
   */
  private val definition = Lifetime.create(SettingsViewModelHost.getCurrentInstance()?.currentDialogLifetime ?: Lifetime.Eternal)
  private val valueChanger = CodeStyleOptionValueChanger()

  init {
    val host = SettingsViewModelHost.getCurrentInstance()
    // Tabs appear in the iteration order of pageIds, with each value used as the tab title.
    for ((pageId, title) in riderSettings.pageIds) {
      val tab = JPanel(BorderLayout())
      tab.add(JLabel("Loading..."), BorderLayout.NORTH)
      tabs.addTab(title, tab)
      host?.requestPage(pageId) { content ->
        tab.removeAll()
        tab.add(createPageView(content), BorderLayout.CENTER)
        tab.revalidate()
      }
    }
  }

  /**
   * Content of any other kind shows as an empty label.
   */
  private fun createPageView(content: OptionsPageContentBase): JComponent = when (content) {
    is CodeStylePageContent -> createOptionsView(content)
    is NamingPageContent -> createNamingView(content)
    else -> JLabel()
  }

  private fun createOptionsView(content: CodeStylePageContent): JComponent {
    val root = DefaultMutableTreeNode()
    // Builds the tree depth first: a group option's children become children of its node, so the
    // nesting follows the groups in the content.
    fun addOptions(parent: DefaultMutableTreeNode, options: List<CodeStyleOptionBase>) {
      for (option in options) {
        val node = CodeStyleTreeNode(option)
        parent.add(node)
        if (option is CodeStyleGroupOption) addOptions(node, option.children)
      }
    }
    addOptions(root, content.options)
    // The first column is the tree of option descriptions, and the second is the value column.
    val model = ListTreeTableModelOnColumns(root, arrayOf<ColumnInfo<*, *>>(TreeColumnInfo("Option"), OptionValueColumnInfo()))
    val table = TreeTable(model)
    table.setRootVisible(false)
    val renderer = DefaultTreeCellRenderer()
    // Each node shows its option's description. The root is not a CodeStyleTreeNode, so it renders
    // as an empty string.
    table.tree.cellRenderer = TreeCellRenderer { tree, value, selected, expanded, leaf, row, hasFocus ->
      renderer.getTreeCellRendererComponent(tree, (value as? CodeStyleTreeNode)?.model?.description ?: "", selected, expanded, leaf, row, hasFocus)
    }
    table.selectionModel.addListSelectionListener(TreeListSelectionListener(table, content))
    // The options table gets 60% of any extra height, and the preview built for the page below it
    // gets the rest.
    return JSplitPane(JSplitPane.VERTICAL_SPLIT, JScrollPane(table), PreviewFactory().Build(definition.lifetime, content.preview)).apply { resizeWeight = 0.6 }
  }

  /** The value column: shows an option's value and edits it with a check box, a combo box or a text field by its kind. */
  private inner class OptionValueColumnInfo : ColumnInfo<Any, Any>("Value") {
    /**
     * Group options have no value, so group nodes and non-option nodes both give null here.
     */
    private fun option(item: Any?): CodeStyleOptionBase? = (item as? CodeStyleTreeNode)?.model?.takeIf { it !is CodeStyleGroupOption }

    override fun valueOf(item: Any?): Any? {
      val option = option(item) ?: return ""
      // A value that valueChanger cannot read (IllegalArgumentException) shows as empty. Enum
      // values show their presentation, and any other value shows its toString.
      return try {
        when (val value = valueChanger.getValue(option)) {
          is EnumWithValue -> value.presentation
          else -> value?.toString() ?: ""
        }
      } catch (e: IllegalArgumentException) {
        ""
      }
    }

    /**
     * A cell is editable only for a non-group option whose isEnabled is true or unset. An explicit
     * false makes it read-only.
     */
    override fun isCellEditable(item: Any?): Boolean = option(item)?.isEnabled?.valueOrNull != false && option(item) != null

    /**
     * Each call builds a fresh editor component from the option's current value, and its listener
     * sends every change to valueChanger at once.
     */
    override fun getEditor(item: Any?): TableCellEditor? {
      val option = option(item) ?: return null
      return when (option) {
        is CodeStyleBoolOption -> editor(JCheckBox().apply {
          isSelected = option.value.valueOrNull == true
          addActionListener { valueChanger.setValue(option, isSelected) }
        })
        is CodeStyleEnumOption -> editor(JComboBox(option.possibleValues.map { it.presentation }.toTypedArray()).apply {
          // When no possible value matches the current value, the combo box starts with nothing
          // selected.
          selectedItem = option.possibleValues.firstOrNull { it.value == option.value.valueOrNull }?.presentation
          // The chosen presentation is mapped back to its value, and the first possible value with
          // that presentation wins.
          addActionListener { option.possibleValues.firstOrNull { it.presentation == selectedItem }?.let { valueChanger.setValue(option, it.value) } }
        })
        is CodeStyleNumericOption, is CodeStyleStringOption -> editor(JTextField(valueOf(item).toString()).apply {
          addActionListener {
            // Text that does not parse as an Int, such as "4a", is dropped. Text such as " 4 " is
            // trimmed and sent as 4.
            if (option is CodeStyleNumericOption) text.trim().toIntOrNull()?.let { valueChanger.setValue(option, it) }
            else valueChanger.setValue(option, text)
          }
        })
        else -> null
      }
    }

    private fun editor(component: JComponent): TableCellEditor = object : DefaultCellEditor(JTextField()) {
      // Swing shows the prepared component in place of DefaultCellEditor's own text field. No
      // value is read back from the editor, because the listeners have already sent it.
      override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component = component
      override fun getCellEditorValue(): Any? = null
      // a typed value is sent once editing stops too, as when the user clicks another cell without Enter
      override fun stopCellEditing(): Boolean {
        (component as? JTextField)?.postActionEvent()
        return super.stopCellEditing()
      }
    }
  }

  private fun createNamingView(content: NamingPageContent): JComponent {
    val root = DefaultMutableTreeNode()
    content.items.forEach { root.add(NamingTreeNode(it)) }
    val table = TreeTable(ListTreeTableModelOnColumns(root, arrayOf<ColumnInfo<*, *>>(TreeColumnInfo("Rule"), ModificationColumnInfo())))
    table.setRootVisible(false)
    // The selected row's policy and its editable rule, read by the policy provider. Both stay null
    // until a row with a policy is selected.
    var currentRule: MutableNamingRule? = null
    var currentPolicy: NamingPolicy? = null
    val committer = NamingItemCommitter(object : ViewRefresher {
      override fun refresh() = table.repaint()
    })
    committer.set(object : ICurrentPolicyProvider {
      // Builds the policy to commit from the edited rule and the selected policy's other parts. It
      // throws if called before any rule has been selected.
      override fun get(): NamingPolicy = NamingPolicy(currentRule!!.toNamingRule(), currentPolicy!!.extraRules, currentPolicy!!.enableInspection)
    })
    val tracker = NamingChangeTracker(committer)
    val editor = NamingRuleEditor(tracker)
    table.selectionModel.addListSelectionListener {
      // With no selection, selectedRow is -1 and is clamped to row 0. Rows that are not naming
      // nodes, or whose policy is still unset, are ignored.
      val node = table.tree.getPathForRow(table.selectedRow.coerceAtLeast(0))?.lastPathComponent as? NamingTreeNode ?: return@addListSelectionListener
      val policy = node.model.policy.valueOrNull ?: return@addListSelectionListener
      // Tracking stops while the editor is refilled with the new rule, then restarts on the newly
      // selected node's policy.
      tracker.stopTracking()
      currentPolicy = policy
      currentRule = MutableNamingRule(policy.rule).also { editor.fillFromRule(it) }
      tracker.startTracking(node.model.policy)
    }
    return JPanel(BorderLayout()).apply {
      add(JScrollPane(table), BorderLayout.CENTER)
      add(editor, BorderLayout.SOUTH)
    }
  }

  /** Selects the tab of this title. */
  fun selectTab(title: String) {
    // An unknown title leaves the current tab selected.
    val index = tabs.indexOfTab(title)
    if (index >= 0) tabs.selectedIndex = index
  }

  override fun getPanel(): JComponent = tabs

  /** The backend takes each change as it is made, so there is nothing left to apply or reset. */
  override fun apply(settings: CodeStyleSettings) {}
  override fun isModified(settings: CodeStyleSettings): Boolean = false
  override fun resetImpl(settings: CodeStyleSettings) {}

  /**
   * Ends the panel's lifetime, and with it the previews built under it.
   */
  override fun dispose() = definition.terminate()
}
