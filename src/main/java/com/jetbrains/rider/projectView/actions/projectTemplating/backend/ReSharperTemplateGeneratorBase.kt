/*
 * Builds and checks the settings panel that backend-driven templates share. A subclass sets up its
 * own parts, adds rows with addControl and panes with addAdditionPane, then calls initialize,
 * which attaches the field listeners and appends the common rows. Every edit reruns validateData,
 * which publishes the first problem into validationError, and updateInfo, which publishes the
 * folder in use into currentDirectory. The location and the same-directory choice are written into
 * the transferable model, and the next template's fields start from them. settingText marks text
 * set by code so that it does not count as a user edit.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.project.Project
import com.intellij.ui.DocumentAdapter
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.findDirectoryForNewProject
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.util.reactive.Property
import net.miginfocom.swing.MigLayout
import java.awt.BorderLayout
import java.io.File
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JFileChooser
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

/**
 * The common part of the backend templates' settings panel: solution name and folder (for a new
 * solution), project name, one folder for both or not, an optional Git repository, then the
 * template's own controls (added through [addControl]) and extra panes below. Checks the names
 * and folders and keeps the folder in the transferable model between templates.
 */
abstract class ReSharperTemplateGeneratorBase(protected val model: ProjectTemplateTransferableModel,
                                              private val createSolution: Boolean,
                                              private val createProject: Boolean,
                                              private val item: ProjectModelNode?) : RiderProjectTemplateGenerator {
    companion object {
        private const val LOCATION_KEY = "SolutionLocation"
        private const val SAME_DIRECTORY_KEY = "SameDirectory"
        /**
         * These characters are refused in solution and project names, e.g. "My:App" fails and
         * "My.App" passes.
         */
        private val invalidNameChars = Regex("""[\\/:*?"<>|]""")
    }

    /** The header: the template's group and name. */
    class Title : JLabel() {
        fun setLabels(labels: Array<out String?>) {
            // Null and empty parts are dropped, so [null, "Empty Solution"] gives "Empty Solution"
            // and ["Web", "App"] gives "Web / App".
            text = labels.filterNot { it.isNullOrEmpty() }.joinToString(" / ")
        }
    }

    /** "Create Git repository": the marker it adds to the solution folder and the `git init` that makes it. */
    class VcsPanel : JCheckBox("Create Git repository") {
        /**
         * Null while the box is unticked.
         */
        val vcsMarker: String? get() = if (isSelected) ".git" else null

        fun initRepository(project: Project?) {
            val dir = project?.basePath?.let { File(it) } ?: return
            if (!isSelected) return
            // Walks up from the base path to the first folder that directly holds a .sln file, or
            // else uses the base path itself. A null listFiles counts as no match.
            val root = generateSequence(dir) { it.parentFile }.firstOrNull { f -> f.listFiles()?.any { it.name.endsWith(".sln") } == true } ?: dir
            // Runs git from the PATH in that folder, sharing this process's output streams, and
            // blocks until it exits.
            ProcessBuilder("git", "init").directory(root).inheritIO().start().waitFor()
        }
    }

    override val validationError = Property<String?>(null)
    override val currentDirectory = Property<File?>(null)

    val title = Title()
    val solutionNameField = JTextField()
    val projectNameField = JTextField()
    /**
     * The starting folder is the one kept in the transferable model, else the IDE's last project
     * creation location, else RiderProjects under the user's home.
     */
    private val locationField = JTextField(model[LOCATION_KEY] ?: RecentProjectsManager.getInstance().lastProjectCreationLocation
        ?: File(System.getProperty("user.home"), "RiderProjects").path)
    /**
     * Any stored value other than "true" (in any case) reads as unticked.
     */
    private val sameDirectory = JCheckBox("Put solution and project in the same directory", model[SAME_DIRECTORY_KEY]?.toBoolean() ?: false)
    /**
     * Only a new solution gets the Git option.
     */
    val vcsPanel: VcsPanel? = if (createSolution) VcsPanel() else null
    /**
     * These flags are set once the user edits the field. While the solution name is untouched,
     * edits of the project name are copied into it.
     */
    var projectNameSetByUser = false
    var solutionNameSetByUser = false
    /**
     * True only while setText runs, so document events caused by code are not taken as user edits.
     */
    private var settingText = false

    /**
     * Two columns, with labels at their minimum width and controls filling the rest; wrap 2 starts
     * a new row after each label and control pair.
     */
    private val parametersPanel = JPanel(MigLayout("ins 0, wrap 2, fillx", "[min!][grow, fill]"))
    private val additionPanel = JPanel(MigLayout("ins 0, wrap 1, fill", "[grow, fill]"))

    override val component: JComponent = JPanel(BorderLayout()).apply {
        add(title, BorderLayout.NORTH)
        add(JPanel(BorderLayout()).apply {
            add(parametersPanel, BorderLayout.NORTH)
            add(additionPanel, BorderLayout.CENTER)
        }, BorderLayout.CENTER)
    }

    val solutionName: String get() = solutionNameField.text.trim()

    /**
     * Without a project row, the project takes the solution's name.
     */
    fun getProjectName(): String = if (createProject) projectNameField.text.trim() else solutionName

    /** Listens to the fields and lays out the panel; subclasses call it once their own parts exist. */
    open fun initialize() {
        listen(solutionNameField) { solutionNameSetByUser = true }
        listen(projectNameField) {
            projectNameSetByUser = true
            // The copy goes through setText so it does not mark the solution name as set by the
            // user. For example, typing App in the project field with the solution name untouched
            // sets the solution name to App.
            if (!solutionNameSetByUser) setText(solutionNameField, projectNameField.text)
        }
        // Location edits are stored right away, and through listen they also revalidate and update
        // the folder info.
        listen(locationField) { refreshTransferableModel() }
        // Ticking the box changes the project folder, so the choice is stored, the data
        // revalidated and the folder republished.
        sameDirectory.addActionListener { refreshTransferableModel(); refreshUI() }
        vcsPanel?.addActionListener { updateInfo() }
        layout()
        validateData()
    }

    private fun listen(field: JTextField, onUserEdit: () -> Unit) {
        field.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent?) {
                // Validation and info run for edits by code as well as by the user.
                if (!settingText) onUserEdit()
                validateData()
                updateInfo()
            }
        })
    }

    private fun setText(field: JTextField, text: String) {
        settingText = true
        // finally resets the flag even when setting the text throws.
        try { field.text = text } finally { settingText = false }
    }

    open fun clearAll() {
        // Removes every row, the common ones included; additionPanel keeps its panes.
        parametersPanel.removeAll()
    }

    /** Adds the common rows below any rows added before. */
    open fun layout() {
        // Rows appear in call order because the layout wraps after each label and control pair.
        if (createSolution) addControl(solutionNameField, "Solution name")
        if (createProject) addControl(projectNameField, "Project name")
        if (createSolution) {
            addControl(JPanel(BorderLayout()).apply {
                add(locationField, BorderLayout.CENTER)
                add(JButton("...").apply { addActionListener { browseLocation() } }, BorderLayout.EAST)
            }, "Solution directory")
            // The same-directory choice is offered only when both a solution and a project are
            // created.
            if (createProject) addControl(sameDirectory, "")
            vcsPanel?.let { addControl(it, "") }
        }
        // revalidate and repaint make rows added after the panel is shown appear.
        parametersPanel.revalidate()
        parametersPanel.repaint()
    }

    private fun browseLocation() {
        val chooser = JFileChooser(locationField.text)
        chooser.fileSelectionMode = JFileChooser.DIRECTORIES_ONLY
        if (chooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) locationField.text = chooser.selectedFile.path
    }

    fun addControl(control: JComponent, label: String) {
        // An empty label still fills the label cell, so the pairing of columns holds.
        parametersPanel.add(JLabel(if (label.isEmpty()) "" else "$label:"))
        parametersPanel.add(control)
    }

    fun addAdditionPane(pane: JComponent) {
        additionPanel.add(pane, "grow")
    }

    /** [name], or name1, name2... when a folder of that name is already in the target folder. */
    fun getPossibleName(name: String): String {
        // The target folder is the location field for a new solution, else the folder the node
        // gives. With no folder the name is returned unchanged.
        val parent = (if (createSolution) File(locationField.text.trim()) else item.findDirectoryForNewProject()?.let { File(it) }) ?: return name
        if (!File(parent, name).exists()) return name
        // The sequence is endless and stops at the first free name, e.g. with Solution and
        // Solution1 taken it returns Solution2.
        return generateSequence(1) { it + 1 }.map { "$name$it" }.first { !File(parent, it).exists() }
    }

    fun getSolutionDirectory(): File? {
        if (!createSolution) return null
        val location = locationField.text.trim()
        // Null when the location or the name is empty, which validateData reports on its own.
        if (location.isEmpty() || solutionName.isEmpty()) return null
        return File(location, solutionName)
    }

    fun getProjectDirectory(): File? {
        // Without a project row, the project shares the solution's folder.
        if (!createProject) return getSolutionDirectory()
        val name = getProjectName().takeIf { it.isNotEmpty() } ?: return null
        if (createSolution) {
            val solutionDir = getSolutionDirectory() ?: return null
            // For example, location /work, solution Shop and project Api give /work/Shop/Api, or
            // /work/Shop when same directory is ticked.
            return if (sameDirectory.isSelected) solutionDir else File(solutionDir, name)
        }
        // A project added to an existing solution gets a subfolder named after it in the folder
        // the node gives; null when there is none.
        return item.findDirectoryForNewProject()?.let { File(it, name) }
    }

    open fun updateInfo() {
        // For a new solution this is the location itself, otherwise the parent of the project
        // folder, or null when that is unknown.
        currentDirectory.set(if (createSolution) File(locationField.text.trim()) else getProjectDirectory()?.parentFile)
    }

    /** The first problem of the names and folders, or none. */
    open fun validateData() {
        // The order of the cases sets priority, and only the first match is published.
        validationError.set(when {
            createSolution && solutionName.isEmpty() -> "Solution name is empty"
            createSolution && invalidNameChars.containsMatchIn(solutionName) -> "Solution name contains invalid characters"
            createProject && getProjectName().isEmpty() -> "Project name is empty"
            createProject && invalidNameChars.containsMatchIn(getProjectName()) -> "Project name contains invalid characters"
            createSolution && locationField.text.isBlank() -> "Solution directory is empty"
            // A non-empty solution folder is refused only when no project is created. Otherwise
            // the project folder check below applies, and with same directory ticked that is the
            // same folder. A list() of null counts as empty.
            createSolution && getSolutionDirectory()?.let { it.exists() && !it.list().isNullOrEmpty() } == true && !createProject -> "Directory ${getSolutionDirectory()} is not empty"
            // Null when the project name is empty, the solution folder is unknown, or the node
            // gives no folder.
            createProject && getProjectDirectory() == null -> "Can't find a directory for the project"
            createProject && getProjectDirectory()?.let { it.exists() && !it.list().isNullOrEmpty() } == true -> "Directory ${getProjectDirectory()} is not empty"
            else -> null
        })
    }

    /**
     * Stores the trimmed location and the checkbox state so the next template's panel starts from
     * them.
     */
    override fun refreshTransferableModel() {
        model.put(LOCATION_KEY, locationField.text.trim(), true)
        model.put(SAME_DIRECTORY_KEY, sameDirectory.isSelected.toString(), true)
    }

    /**
     * The same pair that each field edit runs through listen.
     */
    override fun refreshUI() {
        validateData()
        updateInfo()
    }
}
