/*
 * Builds the creation panel for a backend project template category and then expands the chosen
 * template. Each rebuild first walks the category's content tree to find which group options lead
 * to a node that passes the model's filter, then builds controls along the selected path only,
 * down to one template. Parameter edits copy values into the transferable model, and group changes
 * rebuild the whole panel so the walk reflects the new choice. expand() sends the collected values
 * to the backend and then either creates and opens a new solution or adds the projects to the open
 * one.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ui.ColorUtil
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import com.intellij.util.containers.MultiMap
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.xml.util.XmlUtil
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType
import com.jetbrains.rider.model.AddProjectCommand
import com.jetbrains.rider.model.RdOpenCreatedSolution
import com.jetbrains.rider.model.RdProjectTemplate
import com.jetbrains.rider.model.RdProjectTemplateCategory
import com.jetbrains.rider.model.RdProjectTemplateContent
import com.jetbrains.rider.model.RdProjectTemplateGroupParameter
import com.jetbrains.rider.model.RdProjectTemplateInvalidParameter
import com.jetbrains.rider.model.RdProjectTemplateSession
import com.jetbrains.rider.model.RdProjectTemplateTextParameter
import com.jetbrains.rider.model.RdStringPair
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.projectView.getSolutionFile
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.util.idea.syncFromBackendWithoutGateway

import java.awt.Color
import java.awt.Dimension
import java.io.File

import javax.swing.FocusManager
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTabbedPane
import javax.swing.JTextPane
import javax.swing.ScrollPaneConstants

import net.miginfocom.swing.MigLayout

class ReSharperProjectTemplateGenerator(private val session: RdProjectTemplateSession, group: String, private val category: RdProjectTemplateCategory,
                                        private val context: ProjectTemplateDialogContext,
                                        model: ProjectTemplateTransferableModel)
    : ReSharperTemplateGeneratorBase(model, context.shouldCreateSolution,true, context.item) {
    /**
     * Parameter controls keyed by parameter name; emptied on every rebuild and read by validation,
     * model refresh and expand().
     */
    private val parametersData = HashMap<String, ReSharperProjectTemplateParameter>()
    /**
     * Set only when the walk reaches a template node; it stays null when no template is reached,
     * and validateData reports an error for that case.
     */
    private var activeTemplate: RdProjectTemplate? = null
    /**
     * Set when any invalid-parameter node is on the built path; blocks validation until the next
     * clearAll().
     */
    private var hasInvalidParameters = false
    private val tabbedPane: JTabbedPane
    /**
     * Read-only HTML view of the directory layout that updateInfo() writes.
     */
    private val structurePane = JTextPane().apply {
        contentType = "text/html"
        isEditable = false
        background = UIUtil.getTextFieldBackground()
        border = null
    }

    /**
     * Two-column grid: a greyed name label, then its value, one row per diagnostic pair.
     */
    private val templatePane = JPanel(MigLayout("ins 0, wrap 2, gapx 0, gapy 0", "[min!]${JBUI.scale(5)}[]",
            "[min!]"))

    /**
     * Takes its text from the diagnostic pair named "Author".
     */
    private val authorLabel = JLabel()

    init {
        templatePane.background = UIUtil.getTextFieldBackground()
        templatePane.font = JBUI.Fonts.label()
        templatePane.border = JBUI.Borders.empty(0, 0, 5, 0)
        title.setLabels(arrayOf(group, category.name))
        tabbedPane = JBTabbedPane()
        tabbedPane.add("Resulting project structure", JBScrollPane(structurePane).apply {
            horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            border = JBUI.Borders.empty()
            background = UIUtil.getTextFieldBackground()
            preferredSize = Dimension(1, JBUI.scale(60))
        })
        tabbedPane.add("Project template info", JBScrollPane(templatePane).apply {
            horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            background = UIUtil.getTextFieldBackground()
            border = JBUI.Borders.empty()
            preferredSize = Dimension(1, JBUI.scale(60))
        })
        // Runs after both panes exist, because the rebuild writes into them.
        initialize()
        addAdditionPane(tabbedPane)
    }

    override fun initialize() {
        super.initialize()
        rebuildParameterPanel()
    }

    fun rebuildParameterPanel() {
        //preserve focus after rebuild parameters panel
        val focus = FocusManager.getCurrentManager().focusOwner
        // Yields null when focus is on no parameter control, so nothing is refocused afterwards.
        val focusedParameterKey = parametersData.filterValues { it.component == focus }.map { it.key }.singleOrNull()
        clearAll()
        layout()
        val matchingFilters = MultiMap<RdProjectTemplateContent, String>()
        // The category name seeds the filter set, so each node is checked against that name plus
        // every option chosen on its path.
        collectMatchingOptions(category.content, hashSetOf(category.name), matchingFilters)
        // With no matching path the panel keeps only the base controls and the author row, and the
        // preview is not refreshed.
        if (matchingFilters.isEmpty) {
            return
        }
        buildParameterControls(category.content, matchingFilters)
        updateInfo()
        // The lookup goes by key because clearAll() discarded the old components, and the new
        // control with the same name takes the focus.
        val focusedParameter = focusedParameterKey?.let { parametersData[it] }
        if (focusedParameter != null) {
            focusedParameter.component?.requestFocus()
        }
    }

    override fun clearAll() {
        super.clearAll()
        parametersData.clear()
        // Without this reset, an invalid node from an earlier path would keep blocking validation
        // after the user picks another option.
        hasInvalidParameters = false
    }

    override fun layout() {
        // Added before the base layout, so the author row comes first.
        addControl(authorLabel, "Author")
        super.layout()
    }

    /**
     * Recursive; for a group it descends only into the selected option's content, so exactly one
     * path of controls is built per rebuild.
     */
    private fun buildParameterControls(parent: RdProjectTemplateContent?, matchingFilters: MultiMap<RdProjectTemplateContent, String>) {
        when (parent) {
            is RdProjectTemplateGroupParameter -> {
                // Only options recorded by collectMatchingOptions are offered. The value is the
                // model's stored value if still offered, else the default, else the first option.
                val availableOptions = parent.options.filter { it.option in matchingFilters[parent] }
                val value = model[parent.name]?.let { storedValue ->
                    availableOptions.firstOrNull { it.option == storedValue }?.option
                } ?: availableOptions.firstOrNull { it.option == parent.defaultValue }?.option
                ?: availableOptions.first().option
                val parameter = ReSharperProjectTemplateGroupComboBox(parent.name, availableOptions, value) { _, _ ->
                    refreshTransferableModel()
                    rebuildParameterPanel()
                }
                registerParameter(parent.name, parameter)
                buildParameterControls(parameter.content, matchingFilters)
            }

            is RdProjectTemplateTextParameter -> {
                // A text edit only stores and validates; it does not rebuild, so layout and focus
                // stay as they are.
                val field = ReSharperProjectTemplateFileChooser(parent.name, parent.defaultValue ?: "") {
                    refreshTransferableModel()
                    validateData()
                }
                registerParameter(parent.name, field)
                buildParameterControls(parent.nextItem, matchingFilters)
            }

            is RdProjectTemplateInvalidParameter -> {
                var errorLabel: JComponent = JLabel(parent.message).apply { foreground = Color.RED }
                // A hyperlink is shown only when both link and line message exist; clicking it
                // opens the configuration dialog for that link.
                if (parent.link != null && parent.lineMessage != null) {
                    val linkEnableControl = HyperlinkLabel(parent.lineMessage!!).apply {
                        addHyperlinkListener {
                            DiagnosticsHelper.showConfigDialog(parent.link!!, parent.lineMessage)
                        }
                    }
                    val panel = JPanel(MigLayout("ins 0, gap ${JBUI.scale(10)}px"))
                    panel.add(errorLabel)
                    panel.add(linkEnableControl)
                    errorLabel = panel
                }
                addControl(errorLabel, parent.name)
                buildParameterControls(parent.nextItem, matchingFilters)
                // Makes validateData report the tag that disables expansion.
                hasInvalidParameters = true
            }

            else -> {
                // Any other node is taken as the template that ends the path.
                val template = parent as RdProjectTemplate
                activeTemplate = template
                val templateName = getPossibleName(template.defaultName)
                // Suggested names overwrite the fields only while the user has not typed one, and
                // the solution name follows only while the project name is also untouched.
                if (!projectNameSetByUser) {
                    projectNameField.text = templateName
                    if (!solutionNameSetByUser) {
                        solutionNameField.text = templateName
                    }
                }
                showTemplateInfo(template.diagnostic)
            }
        }
    }

    /**
     * Redraws the info tab from scratch; an empty value is shown as "-".
     */
    private fun showTemplateInfo(diagnostic: List<RdStringPair>) {
        templatePane.removeAll()
        for (infoPair in diagnostic) {
            if (infoPair.name == "Author") {
                authorLabel.text = infoPair.value
            }
            val label = JLabel("${infoPair.name}:")
            label.isEnabled = false
            templatePane.add(label)
            val valueLabel = JLabel(if (infoPair.value.isEmpty()) "-" else infoPair.value)
            templatePane.add(valueLabel)
        }
    }

    /**
     * Returns true if any node below parent passes the filter with the options gathered on its
     * path, and records under each group the options that lead to such a node. Any non-group node,
     * text and invalid parameters included, ends the walk here and is checked directly. Example:
     * category "Web" with a group offering A and B; the node under A is checked with {Web, A}, and
     * if it passes, A is stored for that group.
     */
    private fun collectMatchingOptions(parent: RdProjectTemplateContent, options: HashSet<String>,
                                       result: MultiMap<RdProjectTemplateContent, String>): Boolean {
        when (parent) {
            is RdProjectTemplateGroupParameter -> {
                var anyMatched = false
                for (child in parent.options) {
                    // Each option gets its own copy, so options of siblings never mix.
                    val newOptions = HashSet(options)
                    newOptions += child.option
                    val childResult = collectMatchingOptions(child.item, newOptions, result)
                    if (childResult) {
                        result.putValue(parent, child.option)
                    }
                    // No short cut: every option is explored, so all matching options are
                    // recorded.
                    anyMatched = anyMatched || childResult
                }
                return anyMatched
            }
            else -> {
                return model.checkFilter(options.toTypedArray())
            }
        }
    }

    /**
     * Stores the control by name and adds its row using that name as the label.
     */
    private fun registerParameter(key: String, result: ReSharperProjectTemplateParameter) {
        parametersData[key] = result
        val component = result.component
        addControl(component, key)
    }

    /**
     * Renders the preview, one line each for the VCS marker, the solution file and the project
     * files. Example: with solution dir Work/App and project dir Work/App/Web, the lines read
     * "...\Work\App\App.sln" and "...\Work\App\Web\<project files>".
     */
    override fun updateInfo() {
        val s = File.separator
        val text = buildString {
            val fontFamily = JBUI.Fonts.label().family
            val fontSize = JBUI.Fonts.label().size
            appendln("<html><span style=\"font-family:$fontFamily;font-size:$fontSize\"")
            val solutionDir = getSolutionDirectory()
            val projectDir = getProjectDirectory()

            val parentDirectoryName = solutionDir?.parentFile?.name
            // Without a parent name, as at a root or with no solution directory, the prefix is
            // only the separator.
            val parentFolder: String = if (parentDirectoryName.isNullOrEmpty()) s else "$s$parentDirectoryName$s"
            val vcsMarker = vcsPanel?.vcsMarker

            if (solutionDir != null && vcsMarker != null) {
                val solutionDirParentName = solutionDir.parentFile.name
                val parentFolderStr = "$s$solutionDirParentName$s"
                val solutionDirStr = "${solutionDir.name}$s"
                val markerStr = "$solutionDirStr$vcsMarker"
                appendln(formatPathLine(parentFolderStr, markerStr))
            }

            if (solutionDir != null) {
                val solutionFileName = "$solutionName${SolutionFileType.solutionExtensionWithDot}"
                val solutionDirStr = "${solutionDir.name}$s"
                val solutionFileNameStr = "$solutionDirStr$solutionFileName"
                appendln(formatPathLine(parentFolder, solutionFileNameStr))
            }

            if (projectDir != null) {
                // Multi-project templates show "projects" in place of "project files".
                val filesName = if (activeTemplate == null || !activeTemplate!!.hasManyProjects) "project files" else "projects"
                // Escaped so that the angle brackets show as text in the HTML pane.
                val filesOutput = XmlUtil.escape("<$filesName>")
                // When the project lives in the solution directory itself, the solution folder is
                // not repeated.
                if (solutionDir != null && solutionDir != projectDir) {
                    val solutionDirStr = "${solutionDir.name}$s"
                    val projectDirStr = "${projectDir.name}$s"
                    val filesOutputStr = "$solutionDirStr$projectDirStr$filesOutput"
                    appendln(formatPathLine(parentFolder, filesOutputStr))
                } else {
                    val projectDirStr = "${projectDir.name}$s"
                    val filesOutputStr = "$projectDirStr$filesOutput"
                    appendln(formatPathLine(parentFolder, filesOutputStr))
                }
            }
            appendln("</span></html>")
        }
        structurePane.text = text
        super.updateInfo()
    }

    /**
     * Greys the ellipsis and parent folder, then adds the main part and a line break.
     */
    private fun formatPathLine(parentDirectory: String, mainInfo: String) =
            """<font color=#${ColorUtil.toHex(UIUtil.getLabelDisabledForeground())} >...$parentDirectory</font>$mainInfo<br>"""

    /**
     * Checks run in order and the first error wins: no template, an invalid node, each parameter's
     * own check, then the base checks.
     */
    override fun validateData() {
        if (activeTemplate == null) {
            validationError.set("Invalid template parameters")
            return
        }
        if (hasInvalidParameters) {
            validationError.set(RiderProjectTemplateGenerator.disableExpandTag)
            return
        }

        for (param in parametersData.values) {
            val parameterError = param.validate()
            if (parameterError != null) {
                validationError.set(parameterError)
                return
            }
        }

        super.validateData()
    }

    /**
     * Copies every current parameter value into the model under its name; the rebuild relies on
     * this to restore selections.
     */
    override fun refreshTransferableModel() {
        super.refreshTransferableModel()
        for ((k, v) in parametersData) {
            val value = v.value
            model.put(k, value, true)
        }
    }

    override fun refreshUI() {
        // Rebuilds before the base refresh, so it sees the current controls.
        rebuildParameterPanel()
        super.refreshUI()
    }

    /**
     * Needs a template and project directory; validateData rejects a missing template.
     */
    override fun expand() {
        val activeTemplate = activeTemplate!!
        val projectDirectory = getProjectDirectory()!!
        val projectName = getProjectName()
        val parameters = HashMap<String, String>()
        for ((k, v) in parametersData) {
            parameters[k] = v.value
        }
        // A new solution goes into the chosen solution directory; otherwise the open solution
        // file's folder is used.
        val solutionDirectory = if (context.shouldCreateSolution) getSolutionDirectory()!! else context.project!!.getSolutionFile().parentFile
        val response = ReSharperTemplatesInteraction.expandProjectTemplate(session, context.project, activeTemplate.id, projectName, projectDirectory,
                solutionDirectory, parameters, activeTemplate.hasManyProjects)
        // A backend error message is raised as an exception; a response without info ends quietly.
        if (response.errorMessage != null) {
            throw Exception(response.errorMessage)
        }
        val info = response.info ?: return
        if (context.shouldCreateSolution) {
            val solutionName = solutionName
            val projectFiles = info.projectFiles.map { filePath -> File(filePath) }

            // Builds the solution file from the project files returned by the backend; if none is
            // created, nothing is opened.
            val solutionFile = ReSharperTemplatesInteraction.createSolution(solutionName, solutionDirectory, projectFiles, context.protocolHost)
                    ?: return
            val strategy = RdOpenCreatedSolution(info.filesToOpen, true, solutionFile.path, info.restore)
            val project = RiderProjectOpenProcessor.doOpenSolution(context.project, false, strategy)
            // The repository is set up in the newly opened project, not the current one.
            vcsPanel?.initRepository(project)
        } else {
            val rootItem = context.item!!
            // Adds the projects under the context item through the backend's add-project task,
            // waits for it synchronously, and hands the result to processTaskResult.
            val taskResult = getProjectModelTasks(context.project!!.getSolution()).addProject.syncFromBackendWithoutGateway(AddProjectCommand(rootItem.id, info.projectFiles, info.filesToOpen, info.restore, true),
                    context.protocolHost.protocol)
            processTaskResult(taskResult)
        }
    }
}
