/*
 * Shows a modal dialog for creating a new solution or project from templates. The left side holds
 * a searchable list of templates in groups, and the right side shows the selected template's
 * generator UI above the Create and Cancel buttons. Every registered provider feeds templates
 * through a reactive load stream into a map keyed by group; syncModel filters that map by the
 * search text and copies the result into the list model. Selecting a template creates or reuses a
 * cached generator that shares one transferable model, then swaps in its component. Create waits
 * for all providers to be ready, runs the generator's expand, and saves the template and its
 * persisted parameters for the next opening.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.impl

import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.ListItemDescriptorAdapter
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.systemIndependentPath
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.Gray
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.popup.list.GroupedItemsListRenderer
import com.intellij.util.TimeoutUtil
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.icons.ReSharperCommonIcons
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateProvider
import com.jetbrains.rider.projectView.actions.projectTemplating.uniqueKey
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.ui.components.ComponentFactories
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.adviseNotNull
import java.awt.Component
import java.awt.Container
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.SwingConstants
import javax.swing.event.DocumentEvent
import net.miginfocom.swing.MigLayout

/**
 * The constructor is private, so the dialog is opened only through show, which owns the lifetime
 * passed here. When the context has no project, the default project is used as the dialog parent.
 */
class ProjectTemplateDialog private constructor(private val context: ProjectTemplateDialogContext, private val lifetime : Lifetime)
  : DialogWrapper(context.project ?: ProjectManager.getInstance().defaultProject, true) {


    /**
     * The left pane starts at a quarter of the width, and the string key lets the splitter keep
     * the proportion the user drags to.
     */
    private val mainPanel = object : OnePixelSplitter("Rider.ProjectTemplateDialog.Splitter", 0.25f) {}
    private val statusLabel = JLabel()
    /**
     * Visible while any provider reports not ready; updateCreateButton toggles it.
     */
    private val syncingLabel = JPanel(MigLayout("ins 0, gap ${JBUI.scale(2)}")).apply {
        add(AsyncProcessIcon("SyncingProjectTemplates"))
        add(JLabel("Syncing project templates"), "growx")
    }
    /**
     * The label is replaced by the active generator's expandActionName and falls back to
     * DefaultOkName when no template is selected.
     */
    private val createButton = JButton(DefaultOkName).apply {
        addActionListener {
            doOKAction()
        }
        putClientProperty("DefaultAction", true)
    }

    private val closeButton = JButton("Cancel").apply {
        addActionListener { doCancelAction() }
    }

    private val contentPanel = BorderLayoutPanel()
    /**
     * Maps group name to its templates, with null for ungrouped ones. Provider streams update it
     * in place, and syncModel reads it with keys sorted, so the null group comes first.
     */
    private val model = HashMap<String?, ArrayList<RiderProjectTemplate>>()
    private val listModel = JBList.createDefaultListModel<RiderProjectTemplate>()
    private val list = JBList(listModel).apply {
        background = UIUtil.SIDE_PANEL_BACKGROUND
        selectionMode = ListSelectionModel.SINGLE_SELECTION
    }
    private val searchField = ProjectTemplateSearchField(list).apply {
        background = UIUtil.SIDE_PANEL_BACKGROUND
    }

    /**
     * Holds one generator per template, so going back to a template reuses its generator instead
     * of building a new one.
     */
    private val generatorsCache = HashMap<RiderProjectTemplate, RiderProjectTemplateGenerator>()
    /**
     * Restores parameters saved by doOKAction in the form "k=v;". For "a=1;b=2;", the split gives
     * "a=1", "b=2" and "", and the empty piece (or any piece without exactly one '=') is skipped.
     */
    private val transferableModel = ProjectTemplateTransferableModel().apply {
        val parametersCache = PropertiesComponent.getInstance().getValue(LAST_SELECTED_TEMPLATE_PARAMETERS)
        if (parametersCache != null) {
            parametersCache.split(";").forEach {
                val cache = it.split("=")
                if (cache.size == 2) {
                    put(cache[0], cache[1], true)
                }
            }
        }
    }

    /**
     * The lifetime is nested in the dialog lifetime and is ended on every selection change, which
     * drops the subscriptions made for the previous generator.
     */
    private var activeGenerator : RiderProjectTemplateGenerator? = null
    private var activeGeneratorLifetime : LifetimeDefinition? = null

    private val providers = getApplication().getExtensions(RiderProjectTemplateProvider.EP_NAME)

    init {
        title = if (context.shouldCreateSolution) "New Solution" else  "New Project"
        // Load callbacks that fire while this loop is still running only fill the model. One
        // syncModel after the loop then builds the list once, and later emissions resync at once.
        var initialLoading = true
        for(provider in providers) {
            // Each emission carries the removed and added templates. They are removed and added
            // per group, so a group key can stay in the map with an empty list.
            provider.load(lifetime, context).adviseNotNull(lifetime) { state ->
                state.old.groupBy { it.group }.forEach { (group, templates) ->
                    model.getOrPut(group) { arrayListOf() }.removeAll(templates)
                }
                state.new.groupBy { it.group }.forEach { (group, templates) ->
                    model.getOrPut(group) { arrayListOf() }.addAll(templates)
                }

                if (!initialLoading) {
                    syncModel(true)
                }
            }
        }
        initialLoading = false

        // firstTime forces a full rebuild and picks the initial selection through
        // findInitialSelection.
        syncModel(true)

        list.cellRenderer = object: GroupedItemsListRenderer<RiderProjectTemplate>(object: ListItemDescriptorAdapter<RiderProjectTemplate>() {
            override fun getTextFor(value: RiderProjectTemplate) = value.name

            override fun getIconFor(value: RiderProjectTemplate) = value.icon

            override fun getCaptionAboveOf(value: RiderProjectTemplate) = value.group

            // A separator starts each new group, but never comes before an ungrouped item. The
            // first row gets one only if it has a group. indexOf makes this a linear scan for
            // every painted row.
            override fun hasSeparatorAboveOf(value: RiderProjectTemplate): Boolean {
                val index = listModel.indexOf(value)
                return if (index == 0)
                    value.group != null
                else
                    listModel[index - 1].group != value.group && value.group != null
            }
        }) {

            override fun getBackground() = UIUtil.SIDE_PANEL_BACKGROUND

            override fun getDefaultItemComponentBorder() = JBUI.Borders.empty(2, 7)
        }
        // Every change of selection, including ones set from code through selectedIndex, goes
        // through selectTemplate.
        list.addListSelectionListener { selectTemplate(list.selectedValue) }

        // The IDE's Find shortcut is reused to focus the search field. It is bound to the root
        // pane for the dialog's lifetime, and the tooltip lists each shortcut on its own line.
        val findAction = ActionManager.getInstance().getAction("Find")
        val shortcutSet = findAction?.shortcutSet
        if (shortcutSet != null) {
            object : AnAction() {
                override fun actionPerformed(e: AnActionEvent?) {
                    IdeFocusManager.findInstanceByComponent(searchField).requestFocus(searchField, true)
                }
            }.registerCustomShortcutSet(shortcutSet, rootPane, myDisposable)

            searchField.textEditor.toolTipText = StringUtil.join(shortcutSet.shortcuts, { KeymapUtil.getShortcutText(it) }, "\n")
        }

        // Every edit updates the filter and resyncs without forcing a rebuild.
        searchField.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent?) {
                transferableModel.filter = searchField.text
                syncModel(false)
            }
        })

        buildLayout()

        // DialogWrapper.init builds the centre from createCenterPanel, which returns mainPanel, so
        // buildLayout has to fill mainPanel first.
        init()

        rootPane.defaultButton = createButton

        updateCreateButton()
        // A change in any provider's readiness refreshes the syncing indicator and the button
        // state.
        providers.forEach {
            it.isReady.advise(lifetime) {
                updateCreateButton()
            }
        }
    }

    /**
     * The standard button row is turned off, because buildLayout places its own buttons inside the
     * right pane.
     */
    override fun createSouthPanel(): JComponent? {
        return null
    }

    override fun createCenterPanel() = mainPanel;
    override fun getPreferredFocusedComponent() = list;
    override fun getStyle() = DialogStyle.COMPACT

    override fun getDimensionServiceKey() = "Rider.ProjectTemplateDialog.Size"

    private fun buildLayout() {
        val listScrollPane = JBScrollPane(list, JBScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER).apply {
            border = null
        }

        // Rows are the search field at minimum height, a scaled 1px gap, and the list taking the
        // rest.
        val leftPanel = JPanel(MigLayout("fill, flowy, ins 0, gap 0", "", "[min!]${JBUI.scale(1)}[grow]")).apply {
            background = UIUtil.SIDE_PANEL_BACKGROUND
            border = JBUI.Borders.empty(2,2,0,3)
            add(searchField, "growx")
            add(listScrollPane, "grow")
        }

        val contentPane = JBScrollPane(contentPanel).apply {
            horizontalScrollBarPolicy = JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER
            verticalScrollBarPolicy = JBScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
            border = JBUI.Borders.empty()
        }

        val buttonPane = JPanel(MigLayout("fillx, gap 0, ins 0", "[min!]push[min!]${ComponentFactories.SCALED_BUTTONS_GAP}px[min!]")).apply {
            border = JBUI.Borders.empty(10,0,10,0)
            // hidemode 3 makes hidden components take no space, so the status and syncing labels
            // share one slot.
            add(JPanel(MigLayout("ins 0, gap 0, hidemode 3")).apply {
                add(statusLabel, "growx")
                add(syncingLabel, "growx")
                statusLabel.isVisible = false
            }, "growx")

            ComponentFactories.fillActionPane(this, createButton, closeButton)
        }

        val rightPanel = JPanel(MigLayout("fill, flowy, ins 0, gap 0", "[grow][min!]")).apply {
            border = JBUI.Borders.empty(5, 10, 1, 10)
            add(contentPane, "grow")
            add(buttonPane, "dock south")
        }

        mainPanel.firstComponent = leftPanel
        mainPanel.secondComponent = rightPanel
    }

    /**
     * Order matters here. The old generator lifetime ends first, and refreshTransferableModel is
     * called on the outgoing generator before activeGenerator is replaced.
     */
    private fun selectTemplate(template: RiderProjectTemplate?) {
        activeGeneratorLifetime?.terminate()

        activeGeneratorLifetime = Lifetime.create(lifetime).apply {
            activeGenerator?.refreshTransferableModel()

            activeGenerator = template?.let {
                // refreshUI runs on every selection, for new generators and for cached ones alike.
                generatorsCache.getOrPut(it) { it.createGenerator(context, transferableModel) }.apply {
                    refreshUI()
                }
            }

            // The subscription is bound to this selection's lifetime, so it ends when the next
            // selection terminates this definition.
            activeGenerator?.validationError?.advise(this.lifetime) {
                updateCreateButton()
            }

            if (template != null) {
                // Stored so that findInitialSelection can select the same template when the dialog
                // opens again.
                PropertiesComponent.getInstance().setValue(LAST_SELECTED_TEMPLATE, uniqueKey(template))
            }

            createButton.text = activeGenerator?.expandActionName ?: DefaultOkName
            // The right pane always holds exactly one child: the generator's component or a grey
            // placeholder.
            contentPanel.removeAll()
            if (activeGenerator != null) {
                contentPanel.add(activeGenerator!!.component)
            } else {
                contentPanel.add(JLabel("There is nothing here").apply {
                    foreground = Gray._150
                    horizontalAlignment = SwingConstants.CENTER
                })
            }

            mainPanel.revalidate()
            mainPanel.updateUI()
            fitPage()

            updateCreateButton()
        }
    }

    /**
     * A shown dialog grows to fit the page it shows now (it was sized before the templates came): the
     * list keeps the width it asks for and the page gets the rest.
     */
    private fun fitPage() {
        val window = window ?: return
        // A page's revalidation stops at the scroll pane or root pane above it, which may keep the preferred size of the page before.
        fun invalidateTree(c: Component) { c.invalidate(); (c as? Container)?.components?.forEach { invalidateTree(it) } }
        invalidateTree(window)
        val wanted = window.preferredSize
        if (window.isShowing && (wanted.width > window.width || wanted.height > window.height)) {
            setSize(maxOf(wanted.width, window.width), maxOf(wanted.height, window.height))
            window.validate()
            mainPanel.proportion = mainPanel.firstComponent.preferredSize.width.toFloat() / mainPanel.width
        }
    }

    /**
     * The filtered list is ordered by group name (null first) and keeps provider order inside each
     * group. listModel is rebuilt only on firstTime or when the filtered templates differ from
     * its contents.
     */
    private fun syncModel(firstTime : Boolean) {
        val filtered = ArrayList<RiderProjectTemplate>()
        for (templates in model.keys.sortedBy { it }) {
            model[templates]?.forEach {
                if (transferableModel.checkFilter(it.keywords)) {
                    filtered.add(it)
                }
            }
        }


        // The selection is captured before clear, because clearing the model drops it.
        val selected = list.selectedValue
        if (firstTime || filtered != listModel.toArray().toList())
        {
            listModel.clear()
            filtered.forEach {
                listModel.addElement(it)
            }
        }

        // restore selection
        if (list.selectedValue == null) {
            // filtered equals listModel whenever the model was just rebuilt, so its index is a
            // valid list index. Setting selectedIndex fires the selection listener.
            if (selected != null && filtered.contains(selected)) {
                list.selectedIndex = filtered.indexOf(selected)
            }
            else {
                // Falls back to the saved template or to the first row. When the list is empty,
                // nothing is selected.
                findInitialSelection()?.let { (template, index) ->
                    list.selectedIndex = index
                    selectTemplate(template)
                }
            }
        }

        activeGenerator?.refreshUI()
    }

    internal fun updateCreateButton() {
        // The syncing label reflects provider readiness first; the error branch below can hide it
        // again so the warning takes the shared slot.
        val ready = providers.all { it.isReady.value}
        syncingLabel.isVisible = !ready


        val g = activeGenerator
        if (g == null) {
            createButton.isEnabled = false
            statusLabel.isVisible = false
        }
        else {
            when(val error = g.validationError.value){
                // The sentinel value disables Create without showing any message.
                RiderProjectTemplateGenerator.disableExpandTag -> {
                    createButton.isEnabled = false
                    statusLabel.isVisible = false
                }
                null -> {
                    // No validation error means Create is enabled only while the list has entries.
                    createButton.isEnabled = !listModel.isEmpty
                    statusLabel.isVisible = false
                }
                else -> {
                    createButton.isEnabled = false
                    statusLabel.icon = ReSharperCommonIcons.Warning
                    statusLabel.text = error
                    statusLabel.isVisible = true
                    syncingLabel.isVisible = false
                }
            }

        }
    }

    /**
     * Searches listModel, which is the filtered view, for the stored key; otherwise it returns the
     * first row at index 0, or null when empty. For a list [A, B, C] with C's key stored, the
     * result is (C, 2).
     */
    private fun findInitialSelection(): Pair<RiderProjectTemplate, Int>? {
        val array = listModel.toArray().filterIsInstance<RiderProjectTemplate>().toTypedArray()
        val lastSelectKey = PropertiesComponent.getInstance().getValue(LAST_SELECTED_TEMPLATE)

        if (lastSelectKey != null) {
            for((i, template) in array.withIndex()) {
                if (uniqueKey(template) == lastSelectKey) {
                    return template to i
                }
            }
        }

        return array.firstOrNull()?.let { it to 0 }
    }
    override fun doOKAction() {
        // Without a selected template, pressing Create does nothing and the dialog stays open.
        val generator = activeGenerator ?: return

        val ready = providers.all { it.isReady.value}
        if (!ready) {
            // Cancelling the wait leaves the dialog open without expanding.
            if (!waitForBackend()) return // abort expand
        }
        try {
            // On failure, the error is shown, the generator UI is refreshed and the dialog stays
            // open for another attempt.
            generator.expand()
        }
        catch (e: Exception) {
            Messages.showErrorDialog(e.message, "Cannot expand project template")
            generator.refreshUI()
            return
        }

        generator.currentDirectory.value?.let {
            // The creation location is only remembered for new solutions, not for projects added
            // to an existing one.
            if (context.shouldCreateSolution) {
                RecentProjectsManager.getInstance().lastProjectCreationLocation  = it.systemIndependentPath
            }
        }

        // Written in the "k=v;" form parsed at startup; parameters a=1 and b=2 give "a=1;b=2;".
        val allParams = StringBuilder()
        transferableModel.applyForAllPersist {
            key, value ->  allParams.append(key).append("=").append(value).append(";")
        }

        PropertiesComponent.getInstance().setValue(LAST_SELECTED_TEMPLATE_PARAMETERS,allParams.toString())


        // Closes the dialog with the OK exit code only after expand succeeded and the settings
        // were saved.
        super.doOKAction()
    }

    /**
     * Runs a cancellable modal task that polls each provider in turn every 100 ms until it is
     * ready. It returns false if the user cancels, because return leaves run at once and the flag
     * stays set.
     */
    private fun waitForBackend(): Boolean {
        val cancelled = Ref(false)
        val task = object : Task.Modal(context.project, "Syncing project templates...", true) {
            override fun run(indicator: ProgressIndicator) {
                providers.forEach {
                    do {
                        val ready = it.isReady.value
                        if (indicator.isCanceled()) {
                            cancelled.set(true)
                            return
                        }

                        if (!ready) {

                            TimeoutUtil.sleep(100)
                        }

                    } while (!ready)
                }
            }
        }
        ProgressManager.getInstance().run(task)

        return !cancelled.get()
    }

    companion object {
        private const val LAST_SELECTED_TEMPLATE = "last_selected_template"
        private const val LAST_SELECTED_TEMPLATE_PARAMETERS = "last_selected_template_parameters"
        private const val DefaultOkName = "Ok"

        fun show(project: Project? = null, item: ProjectModelNode? = null) {
            // A child of the eternal lifetime; it scopes every provider subscription and generator
            // lifetime of this dialog.
            val def = Lifetime.create(Lifetime.Eternal)
            try {
                val w = ProjectTemplateDialog(ProjectTemplateDialogContext(project, item), def.lifetime)
                try {
                    // The protocol is allowed to keep running while this modal window is shown,
                    // tied to the dialog's disposable.
                    IPermittedModalities.getInstance().allowPumpProtocolForComponent(w.window, w.disposable)
                    w.showAndGet()
               } catch (e: Throwable) {
                    // When showing fails, the dialog is disposed here before the error is
                    // rethrown.
                    Disposer.dispose(w.disposable)
                    throw e
               }
            } finally {
                // Always ends the lifetime, whether the dialog closed normally or threw, which
                // stops all provider streams.
                def.terminate()
            }
        }
    }
}
