// Stand-in for the backend's project model: reads a solution from disk and publishes it, item by item, to the project model view.
package backend

import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdNullLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectModelItem
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.model.RdProjectState
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnloadProjectState
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import java.io.File

/**
 * The project model of the solution in [file] as [items] publishes it: the solution, its solution folders and projects
 * as the .sln nests them with each solution folder's solution items, and, under each loaded project, the folders and
 * files in the project's folder but those excluded, and the files its project file links. Exclusions and unloaded
 * projects are kept while the solution is open. Each [publish] reads the disk again and sends only what changed; an
 * item keeps its id while it stands for the same entry or path.
 */
class SolutionProjectModel(val file: File, private val items: IMutableViewableMap<Int, RdProjectModelItem>) {
    /** What an item stands for, with its parent's key. */
    private class Entry(val key: String, val parent: String?, val descriptor: RdProjectModelItemDescriptor, val slnEntry: SlnEntry? = null)

    val sln get() = SolutionFile(file)
    /** Excluded files and folders, by path. */
    val excluded = HashSet<String>()
    /** Unloaded projects, by project file path. */
    val unloaded = HashSet<String>()
    private val ids = HashMap<String, Int>()
    private var published = LinkedHashMap<String, Entry>()
    private var nextId = 1
    /** The project files this model published, with their items' ids. */
    private val projectIds = HashMap<String, Int>()

    private fun read(): List<Entry> {
        val sln = sln
        val entries = sln.entries
        val folderGuids = entries.filter { it.isFolder }.map { it.guid }.toSet()
        val nesting = sln.nesting.filter { it.value in folderGuids }
        val projects = entries.filter { !it.isFolder }
        val result = mutableListOf(Entry("S", null, RdSolutionDescriptor(RdSolutionState.Ready, projects.size, file.nameWithoutExtension, RdCustomLocation(file.path))))
        fun parentOf(entry: SlnEntry) = nesting[entry.guid]?.let { "F:$it" } ?: "S"
        // folders before the projects, each folder after the folder it sits in
        val folders = entries.filter { it.isFolder }.toMutableList()
        while (folders.isNotEmpty()) {
            val ready = folders.filter { nesting[it.guid]?.let { p -> folders.none { f -> f.guid == p } } ?: true }.ifEmpty { folders.toList() }
            ready.forEach { folder ->
                result += Entry("F:${folder.guid}", parentOf(folder), RdSolutionFolderDescriptor(folder.name, RdNullLocation()), folder)
                sln.solutionItems(folder.guid).forEach { result += Entry("F:${folder.guid}|${it.path}", "F:${folder.guid}", fileDescriptor(it.name, it)) }
            }
            folders -= ready.toSet()
        }
        for (entry in projects) {
            val projectFile = sln.projectFile(entry)
            val key = "P:${projectFile.path}"
            if (projectFile.path in unloaded) {
                result += Entry(key, parentOf(entry), RdUnloadProjectDescriptor(RdUnloadProjectState.Unloaded, false, entry.name, RdCustomLocation(projectFile.path)), entry)
                continue
            }
            val dir = projectFile.parentFile
            result += Entry(key, parentOf(entry), RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, dir.path, entry.name, RdCustomLocation(projectFile.path)), entry)
            fun addContent(parent: String, folder: File) {
                for (child in folder.listFiles().orEmpty().sorted().filter { it != projectFile && it.path !in excluded }) {
                    val childKey = "I:${projectFile.path}|${child.path}"
                    if (child.isDirectory) {
                        result += Entry(childKey, parent, RdProjectFolderDescriptor(false, false, false, null, child.name, RdCustomLocation(child.path)))
                        addContent(childKey, child)
                    } else result += Entry(childKey, parent, fileDescriptor(child.name, child))
                }
            }
            addContent(key, dir)
            // The files the project file links, where their link paths show them.
            for (link in linkItem.findAll(if (projectFile.isFile) projectFile.readText() else "")) {
                val (file, shown) = link.groupValues.drop(1).map { File(dir, it.unescapeXml().replace('\\', '/')).normalize() }
                val parent = "I:${projectFile.path}|${shown.parent}".takeIf { p -> result.any { it.key == p } } ?: key
                result += Entry("I:${projectFile.path}|${file.path}", parent, fileDescriptor(shown.name, file))
            }
        }
        return result
    }

    /**
     * Reads the solution again and publishes the difference: removed items first, deepest first, then the new and
     * changed ones, each after its parent. Returns the items, item i+1 at index i at the first publication.
     */
    fun publish(): List<RdProjectModelItem> {
        val next = LinkedHashMap<String, Entry>()
        read().forEach { next[it.key] = it }
        published.keys.reversed().filter { it !in next }.forEach { items.remove(ids.remove(it)!!) }
        val result = next.values.map { entry ->
            val id = ids.getOrPut(entry.key) { nextId++ }
            RdProjectModelItem(entry.parent?.let { ids[it] }, entry.descriptor).also { if (items[id] != it) items[id] = it }
        }
        published = next
        openProjects.keys.removeAll(projectIds.keys)
        projectIds.clear()
        next.values.filter { it.key.startsWith("P:") }.forEach { projectIds[(it.descriptor.location as RdCustomLocation).customLocation] = ids[it.key]!! }
        openProjects.putAll(projectIds)
        return result
    }

    /** Forgets the solution's projects when it closes. */
    fun close() = openProjects.keys.removeAll(projectIds.keys)

    fun descriptor(id: Int): RdProjectModelItemDescriptor? = items[id]?.descriptor

    /** The .sln entry of a project or solution folder item. */
    fun slnEntry(id: Int): SlnEntry? = published.values.firstOrNull { ids[it.key] == id }?.slnEntry

    /** The project item that holds item [id], or the item itself when it is a project. */
    fun projectOf(id: Int): Int? = generateSequence(id) { items[it]?.parentId }.firstOrNull { items[it]?.descriptor is RdProjectDescriptor }

    /** The id of the project, file or folder item at [path] now published, if any. */
    fun itemAt(path: File): Int? = published.values.firstOrNull { it.key == "P:${path.path}" || it.key.substringAfter('|', "") == path.path }?.let { ids[it.key] }
}

/** An item of a project file (`Include`, `Link`) that shows a file from elsewhere at its link path. */
private val linkItem = Regex("""<\w+ Include="([^"]*)" Link="([^"]*)"""")

private fun fileDescriptor(name: String, file: File) = RdProjectFileDescriptor(false, null, null, null, name, RdCustomLocation(file.path))

/** The path of an item with a location on disk. */
val RdProjectModelItemDescriptor.file: File? get() = (location as? RdCustomLocation)?.let { File(it.customLocation) }
