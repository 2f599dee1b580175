// Stand-in for the backend's solution file reader and writer: the projects, solution folders and nesting of a .sln.
package backend

import java.io.File
import java.util.UUID

const val solutionFolderType = "2150E333-8FDC-42A3-9474-1A3956D46DE8"
const val csharpProjectType = "FAE04EC0-301F-11D3-BF4B-00C04F79EFBC"

/** A `Project("{type}") = "name", "path", "{guid}"` line of a .sln file. */
private val projectLine = Regex("""^Project\("\{([^}]*)\}"\)\s*=\s*"([^"]*)",\s*"([^"]*)"(?:,\s*"\{([^}]*)\}")?""")
/** A `{child} = {parent}` line of the NestedProjects section. */
private val nestedLine = Regex("""^\s*\{([^}]*)\}\s*=\s*\{([^}]*)\}\s*$""")

/** A project or solution folder the .sln lists; a solution folder's path is its name. */
class SlnEntry(val type: String, val name: String, val path: String, val guid: String) {
    val isFolder get() = type.equals(solutionFolderType, ignoreCase = true)
}

/** The .sln [file] as lines; each change is written back at once. */
class SolutionFile(val file: File) {
    private var lines = file.readLines().toMutableList()

    val entries: List<SlnEntry>
        get() = lines.mapIndexedNotNull { i, line ->
            projectLine.find(line)?.let { SlnEntry(it.groupValues[1], it.groupValues[2], it.groupValues[3], it.groupValues[4].ifEmpty { "line$i" }.uppercase()) }
        }

    /** The folder each nested entry sits in: child guid to parent guid. */
    val nesting: Map<String, String>
        get() = nestedSection()?.let { (from, to) ->
            (from + 1 until to).mapNotNull { nestedLine.find(lines[it]) }.associate { it.groupValues[1].uppercase() to it.groupValues[2].uppercase() }
        }.orEmpty()

    /** The configurations and platforms of the SolutionConfigurationPlatforms section, as `configuration|platform`, in its order. */
    val configurations: List<String>
        get() = lines.dropWhile { !it.trim().startsWith("GlobalSection(SolutionConfigurationPlatforms)") }.drop(1)
            .takeWhile { it.trim() != "EndGlobalSection" }.map { it.substringBefore('=').trim() }.filter { '|' in it }

    /** The project file an entry names. */
    fun projectFile(entry: SlnEntry) = File(file.absoluteFile.parentFile, entry.path.replace('\\', '/')).normalize()

    private fun save() = file.writeText(lines.joinToString("\n", postfix = "\n"))

    private fun lineOf(guid: String) = lines.indexOfFirst { line -> projectLine.find(line)?.groupValues?.get(4)?.equals(guid, ignoreCase = true) == true }

    private fun nestedSection(): Pair<Int, Int>? {
        val from = lines.indexOfFirst { it.trim().startsWith("GlobalSection(NestedProjects)") }
        if (from < 0) return null
        return from to (from + 1 until lines.size).first { lines[it].trim() == "EndGlobalSection" }
    }

    /** The lines of the solution folder [guid]'s solution items section (after its first line, up to its end), and where its entry ends. */
    private fun solutionItemLines(guid: String): Pair<IntRange?, Int> {
        val from = lineOf(guid).takeIf { it >= 0 } ?: return null to -1
        val end = (from until lines.size).firstOrNull { lines[it].trim() == "EndProject" } ?: return null to from + 1
        val section = (from until end).firstOrNull { lines[it].trim().startsWith("ProjectSection(SolutionItems)") } ?: return null to end
        return (section + 1 until (section until end).first { lines[it].trim() == "EndProjectSection" }) to end
    }

    /** The files the solution folder [guid] holds as its solution items. */
    fun solutionItems(guid: String): List<File> = (solutionItemLines(guid).first ?: IntRange.EMPTY)
        .map { File(file.absoluteFile.parentFile, lines[it].substringBefore('=').trim().replace('\\', '/')).normalize() }

    /** Adds [item] to the solution items of the solution folder [guid]. */
    fun addSolutionItem(guid: String, item: File) {
        val path = item.absoluteFile.toRelativeString(file.absoluteFile.parentFile).replace('/', '\\')
        val (section, end) = solutionItemLines(guid)
        if (section == null) lines.addAll(end, listOf("\tProjectSection(SolutionItems) = preProject", "\t\t$path = $path", "\tEndProjectSection"))
        else lines.add(section.last + 1, "\t\t$path = $path")
        save()
    }

    /** Adds an entry (in [parent], a solution folder's guid, when given) and returns its guid. */
    fun add(type: String, name: String, path: String, parent: String?): String {
        val guid = UUID.randomUUID().toString().uppercase()
        val global = lines.indexOfFirst { it.trim() == "Global" }.let { if (it < 0) lines.size else it }
        lines.addAll(global, listOf("Project(\"{$type}\") = \"$name\", \"$path\", \"{$guid}\"", "EndProject"))
        setParent(guid, parent)
        return guid
    }

    /** Drops the entry and every line that names it (its nesting, its configurations). */
    fun remove(guid: String) {
        val from = lineOf(guid)
        if (from >= 0) {
            val to = (from until lines.size).firstOrNull { lines[it].trim() == "EndProject" } ?: from
            repeat(to - from + 1) { lines.removeAt(from) }
        }
        lines.removeAll { it.contains("{$guid}", ignoreCase = true) }
        save()
    }

    fun rename(guid: String, name: String, path: String) {
        val at = lineOf(guid)
        val old = projectLine.find(lines[at])!!
        lines[at] = "Project(\"{${old.groupValues[1]}}\") = \"$name\", \"$path\", \"{${old.groupValues[4]}}\"" + lines[at].substring(old.range.last + 1)
        save()
    }

    /** Nests the entry in the solution folder [parent], or at the solution's top when null. */
    fun setParent(guid: String, parent: String?) {
        nestedSection()?.let { (from, to) ->
            (to - 1 downTo from + 1).filter { nestedLine.find(lines[it])?.groupValues?.get(1)?.equals(guid, ignoreCase = true) == true }.forEach { lines.removeAt(it) }
        }
        if (parent != null) {
            if (nestedSection() == null) {
                if (lines.none { it.trim() == "Global" }) lines.addAll(listOf("Global", "EndGlobal"))
                val global = lines.indexOfFirst { it.trim() == "Global" }
                lines.addAll(global + 1, listOf("\tGlobalSection(NestedProjects) = preSolution", "\tEndGlobalSection"))
            }
            lines.add(nestedSection()!!.second, "\t\t{$guid} = {$parent}")
        }
        save()
    }
}
