package com.jetbrains.rider.projectView

import com.intellij.ide.DataManager
import com.intellij.ide.projectView.ProjectView
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.run.useBackendStandIn
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNode
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.threading.SpinWait
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import java.awt.Point
import java.awt.Robot
import java.awt.event.InputEvent
import javax.swing.JFrame
import javax.swing.JScrollPane
import java.io.File
import com.intellij.ui.components.JBList
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.settings.find
import java.awt.Window
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.Timer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/** The back end's side of the project model view: items by id. */
@Suppress("UNCHECKED_CAST")
val Solution.items get() = projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>

fun solutionItem(path: String) = RdProjectModelItem(null, RdSolutionDescriptor(RdSolutionState.Ready, 1, "Demo", RdCustomLocation(path)))
fun projectItem(parent: Int, name: String, dir: String) =
    RdProjectModelItem(parent, RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, dir, name, RdCustomLocation("$dir/$name.csproj")))
fun folderItem(parent: Int, name: String, path: String) = RdProjectModelItem(parent, RdProjectFolderDescriptor(false, false, false, null, name, RdCustomLocation(path)))
fun fileItem(parent: Int, name: String, path: String) = RdProjectModelItem(parent, RdProjectFileDescriptor(false, null, null, null, name, RdCustomLocation(path)))

/** A solution at [path] with project App (in the solution's folder) holding folder Sub and file Program.cs, its model ready. */
fun WiredProtocols.openApp(path: String = "/work/Demo.sln"): Pair<Project, Solution> {
    val (project, back) = openSolution(path)
    back.publishApp(path)
    return project to back
}

/** As the back end: the solution at [path] holds project App (in the solution's folder) with folder Sub and file Program.cs, its model ready. */
fun Solution.publishApp(path: String) {
    val app = File(path).parent + "/App"
    items[1] = solutionItem(path)
    items[2] = projectItem(1, "App", app)
    items[3] = folderItem(2, "Sub", "$app/Sub")
    items[4] = fileItem(2, "Program.cs", "$app/Program.cs")
    @Suppress("UNCHECKED_CAST")
    (solutionLifecycle.isProjectModelReady as IOptProperty<Boolean>).set(true)
}

/** Puts App with App.csproj, folder Sub and Program.cs into [folder] on disk, as [publishApp] names them. */
fun appOnDisk(folder: File) = folder.apply {
    File(this, "App/Sub").mkdirs()
    File(this, "App/App.csproj").writeText("")
    File(this, "App/Program.cs").writeText("class Program {}")
}

fun solutionExplorer(project: Project) = onUiThread { ProjectView.getInstance(project).getProjectViewPaneById(SolutionExplorerViewPane.ID) as SolutionExplorerViewPane }

private fun SolutionExplorerViewPane.treeNodes() = (tree.model.root as DefaultMutableTreeNode).preorderEnumeration().toList().map { it as DefaultMutableTreeNode }

/** The names the pane's tree shows, depth first, each indented by its depth. */
fun SolutionExplorerViewPane.shown(): List<String> = onUiThread {
    treeNodes().mapNotNull { node -> (node.userObject as? ISolutionExplorerNode)?.let { " ".repeat(node.level - 1) + it.getName() } }
}

/** Selects the node of that name; returns the tree's data context. */
fun SolutionExplorerViewPane.select(name: String): DataContext = select(*arrayOf(name))

/** Selects the nodes of those names; returns the tree's data context. */
fun SolutionExplorerViewPane.select(vararg names: String): DataContext = onUiThread {
    tree.selectionPaths = treeNodes().filter { (it.userObject as? ISolutionExplorerNode)?.getName() in names }.map { TreePath(it.path) }.toTypedArray()
    DataManager.getInstance().getDataContext(tree)
}

/** Drags the node [name] onto the node [onto] with the mouse (pressed, moved in small steps, released), the tree shown in a window of its own. */
fun SolutionExplorerViewPane.drag(name: String, onto: String) {
    select(onto)
    val folder = onUiThread { tree.getPathBounds(tree.selectionPath)!! }
    select(name)
    val window = onUiThread { JFrame("Solution Explorer").apply { contentPane.add(JScrollPane(tree)); setBounds(0, 0, 400, 500); isVisible = true } }
    try {
        val (from, to) = onUiThread {
            val origin = tree.locationOnScreen
            val from = tree.getPathBounds(tree.selectionPath)!!
            Point(origin.x + from.x + 5, origin.y + from.centerY.toInt()) to Point(origin.x + folder.x + 5, origin.y + folder.centerY.toInt())
        }
        Robot().apply {
            autoDelay = 20
            waitForIdle()
            mouseMove(from.x, from.y)
            mousePress(InputEvent.BUTTON1_DOWN_MASK)
            for (step in 1..20) mouseMove(from.x + (to.x - from.x) * step / 20, from.y + (to.y - from.y) * step / 20)
            mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
            waitForIdle()
        }
    } finally {
        onUiThread { window.dispose() }
    }
}

/** Waits until the pane shows [names] (as [shown] gives them). */
fun SolutionExplorerViewPane.waitShows(vararg names: String) {
    SpinWait.spinUntil(5000) { shown() == names.toList() }
    assertEquals(shown(), names.toList(), "shown: ${shown()}")
}

/** Runs [block] with the backend command pointed at the backend stand-in; then disposes the application and clears the setting. */
fun withBackendStandIn(block: () -> Unit) {
    useBackendStandIn()
    try {
        block()
    } finally {
        TestApplication.dispose()
        System.clearProperty(RiderEnvironment.backendCommandProperty)
    }
}

/** The back end's answer to a project model task: [handle] runs, then the task completes. */
fun <T> IRdCall<T, ProjectModelTaskResult>.completeWith(handle: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (this as RdCall<T, ProjectModelTaskResult>).set { command -> handle(command); ProjectModelTaskResult(ProjectModelTaskResultKind.Complete, null, null) }
}

/** The labels, and the buttons with whether they are enabled, under [root], depth first. */
private fun labels(root: java.awt.Component): List<String> =
    listOfNotNull((root as? JLabel)?.text, (root as? JButton)?.let { "${it.text}:${it.isEnabled}" }) + (root as? java.awt.Container)?.components.orEmpty().flatMap { labels(it) }

/** The field that follows the label [text] in its panel. */
fun JDialog.fieldAfter(text: String): java.awt.Component {
    val label = checkNotNull(find<JLabel>(this) { it.text == text }) { "no field $text" }
    return label.parent.components[label.parent.components.indexOf(label) + 1]
}

/**
 * Runs [open] on the event thread, which shows a project template dialog; once that lists the backend's
 * "Console Application", selects it, lets [fill] fill in the fields and presses the default button, which must
 * close the dialog. Gives up (closing the dialog) after ten seconds; what went wrong is thrown here.
 */
fun createFromConsoleTemplate(open: () -> Unit, fill: (JDialog) -> Unit) {
    var failure: Throwable? = null
    onUiThread {
        val deadline = System.currentTimeMillis() + 10_000
        val answer = Timer(100, null)
        answer.addActionListener {
            val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing } ?: return@addActionListener
            val list = find<JBList<*>>(dialog)
            val templates = list?.let { (0 until it.model.size).map { i -> it.model.getElementAt(i) as RiderProjectTemplate } }.orEmpty()
            val template = templates.firstOrNull { it.name == "Console Application" }
            if (template == null && System.currentTimeMillis() < deadline) return@addActionListener
            answer.stop()
            failure = runCatching {
                checkNotNull(template) { "no backend template among ${templates.map { it.name }}" }
                list!!.setSelectedValue(template, true)
                fill(dialog)
                find<JButton>(dialog) { it.getClientProperty("DefaultAction") == true }!!.doClick()
                check(!dialog.isShowing) { "the dialog stays open: ${labels(dialog)}" }
            }.exceptionOrNull()
            if (dialog.isShowing) dialog.dispose()
        }
        answer.start()
        open()
    }
    failure?.let { throw it }
}
