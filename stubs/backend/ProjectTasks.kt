// Stand-in for the backend's project model tasks: carries out the explorer's commands on disk and publishes the changed model.
package backend

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.ProjectModelTaskResult
import com.jetbrains.rider.model.ProjectModelTaskResultKind
import com.jetbrains.rider.model.RdCreatedItemResult
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.ReloadCommand
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.UnloadCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File
import java.nio.file.Files

/** A command that cannot be carried out; its message is the answer's error. */
class TaskError(message: String) : Exception(message)

@Suppress("UNCHECKED_CAST")
private fun <T> IRdCall<T, ProjectModelTaskResult>.answer(model: SolutionProjectModel, task: (T) -> File?) = (this as RdCall<T, ProjectModelTaskResult>).set { command ->
    try {
        val created = task(command)
        model.publish()
        ProjectModelTaskResult(ProjectModelTaskResultKind.Complete, null, created?.let { model.itemAt(it) }?.let { RdCreatedItemResult(it) })
    } catch (e: Exception) {
        model.publish()
        ProjectModelTaskResult(ProjectModelTaskResultKind.Error, e.message ?: e.toString(), null)
    }
}

/** The folder that files added under item [id] go into: a project's or folder's own, a file's parent. */
private fun SolutionProjectModel.folderOf(id: Int): File = when (val d = descriptor(id)) {
    is RdProjectDescriptor -> File(d.baseDirectory!!)
    is RdProjectFolderDescriptor -> d.file!!
    is RdProjectFileDescriptor -> d.file!!.parentFile
    else -> throw TaskError("Files and folders go into a project or a project folder, not into ${d?.name ?: "item $id"}")
}

/** The guid of the solution folder [id] (null for the solution itself), where projects and folders are nested. */
private fun SolutionProjectModel.nestingOf(id: Int): String? = when (descriptor(id)) {
    is RdSolutionDescriptor -> null
    is RdSolutionFolderDescriptor -> slnEntry(id)!!.guid
    else -> throw TaskError("Projects and solution folders go into the solution or a solution folder")
}

/** Puts [file] back into the model: it and the excluded folders it is in are included, their other content stays out. */
private fun SolutionProjectModel.include(file: File) {
    generateSequence(file) { it.parentFile }.filter { excluded.remove(it.path) }.forEach { top ->
        generateSequence(file) { it.parentFile }.takeWhile { it != top }
            .forEach { inner -> inner.parentFile.listFiles().orEmpty().filter { it != inner }.forEach { excluded += it.path } }
    }
}

/** Names [source] in the project file of the item [id] as a link shown in [folder]; returns it. */
private fun SolutionProjectModel.link(id: Int, folder: File, source: File): File {
    if (source.isDirectory) throw TaskError("Folders from elsewhere are copied or moved into the project, not linked")
    val projectFile = projectOf(id)?.let { descriptor(it)?.file } ?: throw TaskError("${descriptor(id)?.name} is not in a project")
    val (include, link) = listOf(source, File(folder, source.name)).map { it.toRelativeString(projectFile.parentFile).replace('/', '\\').escapeXml() }
    val item = "<${if (source.extension == "cs") "Compile" else "None"} Include=\"$include\" Link=\"$link\" />"
    projectFile.writeText(projectFile.readText().withGroup("ItemGroup", item))
    return source
}

/** Renames the project [id] to [name]: its project file and its entry in the .sln. */
fun SolutionProjectModel.renameProject(id: Int, name: String) {
    val entry = slnEntry(id)!!
    val projectFile = descriptor(id)!!.file!!
    val renamed = File(projectFile.parentFile, "$name.${projectFile.extension}")
    if (renamed != projectFile && !projectFile.renameTo(renamed)) throw TaskError("Cannot rename $projectFile to ${renamed.name}")
    if (unloaded.remove(projectFile.path)) unloaded += renamed.path
    sln.rename(entry.guid, name, entry.path.substringBeforeLast(projectFile.name) + renamed.name)
}

/** Removes the solution folder or project [guid] from the .sln, a folder with all it holds. */
private fun SolutionFile.removeDeep(guid: String) {
    nesting.filter { it.value == guid }.keys.forEach { removeDeep(it) }
    remove(guid)
}

/** Answers the front end's project model tasks for the solution [model] publishes. */
fun serveProjectModelTasks(lifetime: Lifetime, solution: Solution, model: SolutionProjectModel) {
    val tasks = solution.projectModelTasks
    @Suppress("UNCHECKED_CAST")
    (solution.projectModelView.expand as RdCall<Int, Boolean>).set { id -> model.descriptor(id) != null }

    tasks.addItem.answer(model) { command ->
        val source = File(command.itemLocation).absoluteFile
        model.slnEntry(command.parentId)?.takeIf { it.isFolder }?.let {
            if (source.isDirectory) throw TaskError("A solution folder holds files as its solution items, not folders")
            model.sln.addSolutionItem(it.guid, source)
            return@answer source
        }
        val folder = model.folderOf(command.parentId)
        // Copies and moves are made before they are sent: a file from elsewhere is linked where it is.
        if (!source.startsWith(folder) && source.exists()) return@answer model.link(command.parentId, folder, source)
        val target = if (source.startsWith(folder)) source else File(folder, source.name)
        if (!target.exists()) { target.parentFile.mkdirs(); target.createNewFile() }
        model.include(target)
        target
    }
    tasks.addSolutionFolder.answer(model) { command ->
        model.sln.add(solutionFolderType, command.solutionFolderName, command.solutionFolderName, model.nestingOf(command.parentId))
        null
    }
    tasks.addProject.answer(model) { command ->
        val parent = model.nestingOf(command.parentId)
        val dir = model.file.absoluteFile.parentFile
        command.projectFiles.map { File(it).absoluteFile }.onEach { project ->
            model.sln.add(csharpProjectType, project.nameWithoutExtension, project.toRelativeString(dir).replace('/', '\\'), parent)
        }.firstOrNull().also { command.filesToOpen.forEach { openTextControl(lifetime, solution, it.path, it.caret) } }
    }
    tasks.exclude.answer(model) { command ->
        val d = model.descriptor(command.itemId)
        if (d !is RdProjectFileDescriptor && d !is RdProjectFolderDescriptor) throw TaskError("Only files and folders are excluded from a project")
        model.excluded += d.file!!.path
        null
    }
    tasks.remove.answer(model) { command ->
        when (val d = model.descriptor(command.itemId)) {
            is RdProjectFileDescriptor, is RdProjectFolderDescriptor -> d.file!!.deleteRecursively()
            is RdProjectDescriptor, is RdUnloadProjectDescriptor, is RdSolutionFolderDescriptor -> model.sln.removeDeep(model.slnEntry(command.itemId)!!.guid)
            else -> throw TaskError("${d?.name ?: "Item ${command.itemId}"} cannot be removed")
        }
        null
    }
    tasks.rename.answer(model) { command ->
        command.items.forEach { item ->
            when (val d = model.descriptor(item.id)) {
                is RdProjectFileDescriptor, is RdProjectFolderDescriptor -> {
                    val file = d.file!!
                    if (!file.renameTo(File(file.parentFile, item.name))) throw TaskError("Cannot rename $file to ${item.name}")
                }
                is RdProjectDescriptor, is RdUnloadProjectDescriptor -> model.renameProject(item.id, item.name)
                is RdSolutionFolderDescriptor -> model.sln.rename(model.slnEntry(item.id)!!.guid, item.name, item.name)
                else -> throw TaskError("${d?.name ?: "Item ${item.id}"} cannot be renamed")
            }
        }
        null
    }
    tasks.copy.answer(model) { command ->
        val folder = model.folderOf(command.parentId)
        command.items.map { item ->
            val source = model.descriptor(item.itemId)?.file ?: throw TaskError("Item ${item.itemId} is not a file or folder")
            val target = File(folder, item.customName ?: source.name)
            if (target.exists()) throw TaskError("$target already exists")
            source.copyRecursively(target)
            target
        }.firstOrNull()
    }
    tasks.move.answer(model) { command ->
        command.items.mapNotNull { item ->
            when (val d = model.descriptor(item.itemId)) {
                is RdProjectDescriptor, is RdUnloadProjectDescriptor, is RdSolutionFolderDescriptor -> {
                    model.sln.setParent(model.slnEntry(item.itemId)!!.guid, model.nestingOf(command.parentId)); null
                }
                is RdProjectFileDescriptor, is RdProjectFolderDescriptor -> {
                    val target = File(model.folderOf(command.parentId), d.file!!.name)
                    if (target.exists()) throw TaskError("$target already exists")
                    Files.move(d.file!!.toPath(), target.toPath())
                    target
                }
                else -> throw TaskError("${d?.name ?: "Item ${item.itemId}"} cannot be moved")
            }
        }.firstOrNull()
    }
    @Suppress("UNCHECKED_CAST")
    (tasks.unloadProjects as RdCall<UnloadCommand, Unit>).set { command ->
        command.projectIds.mapNotNull { model.descriptor(it) as? RdProjectDescriptor }.forEach { model.unloaded += it.file!!.path }
        model.publish()
    }
    @Suppress("UNCHECKED_CAST")
    (tasks.reloadProjects as RdCall<ReloadCommand, Unit>).set { command ->
        command.projectIds.mapNotNull { model.descriptor(it)?.file }.forEach { model.unloaded -= it.path }
        model.publish()
    }
    serveProjectProperties(lifetime, tasks, model)
}
