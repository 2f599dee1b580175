// Stand-in for the backend's project properties: a properties session shows what the project file holds and saves the changes into it.
package backend

import com.jetbrains.rider.model.ProjectModelTasks
import com.jetbrains.rider.model.RdEditProjectPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertySectionsTab
import com.jetbrains.rider.model.RdEditProjectPropertyTabGroup
import com.jetbrains.rider.model.RdEditPropertiesMessageContent
import com.jetbrains.rider.model.RdEditPropertyItemComboBox
import com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue
import com.jetbrains.rider.model.RdEditPropertyItemTextBox
import com.jetbrains.rider.model.RdEditPropertySection
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File

private val outputTypes = listOf("Exe" to "Console Application", "WinExe" to "Windows Application", "Library" to "Class Library")

internal fun String.escapeXml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
internal fun String.unescapeXml() = replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")

/** The text of the project file's first `<tag>`, if it has one. */
fun String.property(tag: String): String? = Regex("<$tag>([^<]*)</$tag>").find(this)?.groupValues?.get(1)?.trim()?.unescapeXml()

/** The project file's text with `<tag>` set to [value]: in place, else in its first plain property group, else in a new one. */
private fun String.withProperty(tag: String, value: String): String {
    val element = "<$tag>${value.escapeXml()}</$tag>"
    Regex("<$tag>[^<]*</$tag>").find(this)?.let { return replaceRange(it.range, element) }
    Regex("<PropertyGroup>").find(this)?.let { return replaceRange(it.range, "<PropertyGroup>\n    $element") }
    return withGroup("PropertyGroup", element)
}

/** The project file's text with a new `<group>` holding [element] as its `<Project>` element's first child. */
internal fun String.withGroup(group: String, element: String): String {
    val content = "<$group>\n    $element\n  </$group>"
    Regex("""<Project\b([^>]*?)\s*/>""").find(this)?.let { return replaceRange(it.range, "<Project${it.groupValues[1]}>\n  $content\n</Project>") }
    val project = Regex("""<Project\b[^>]*>""").find(this) ?: throw TaskError("The project file has no <Project> element")
    return replaceRange(project.range, "${project.value}\n  $content")
}

/**
 * Each properties session of a project shows its name and what its project file says of its assembly name, output type
 * and target framework; a save writes the changed ones into the project file (a new name renames the project) and
 * publishes the model. Other items have no properties to edit here.
 */
fun serveProjectProperties(lifetime: Lifetime, tasks: ProjectModelTasks, model: SolutionProjectModel) {
    tasks.editPropertiesSessions.view(lifetime) { sessionLifetime, _, session ->
        val project = model.descriptor(session.itemId) as? RdProjectDescriptor
        val projectFile = project?.file?.takeIf { it.isFile }
        if (project == null || projectFile == null) {
            val name = model.descriptor(session.itemId)?.name ?: "This item"
            session.content.set(RdEditPropertiesMessageContent(if (project == null) "$name has no properties to edit" else "The project file of $name is missing"))
            return@view
        }
        val text = projectFile.readText()
        val frameworkTag = if (text.property("TargetFramework") == null && text.property("TargetFrameworkVersion") != null) "TargetFrameworkVersion" else "TargetFramework"
        val initial = mapOf("Name" to project.name, "AssemblyName" to (text.property("AssemblyName") ?: project.name),
            "OutputType" to (text.property("OutputType") ?: "Library"), frameworkTag to (text.property(frameworkTag) ?: ""))
        fun textBox(title: String, key: String) = RdEditPropertyItemTextBox(title).apply { value.set(initial.getValue(key)) }
        val name = textBox("Name", "Name")
        val assemblyName = textBox("Assembly name", "AssemblyName")
        val framework = textBox("Target framework", frameworkTag)
        val types = outputTypes.map { RdEditPropertyItemComboBoxValue(it.first, it.second) }.let { known ->
            known + listOfNotNull(initial.getValue("OutputType").takeIf { type -> known.none { it.id == type } }?.let { RdEditPropertyItemComboBoxValue(it, it) })
        }
        val outputType = types.first { it.id == initial["OutputType"] }.let { RdEditPropertyItemComboBox(it, types, "Output type").apply { value.set(it) } }
        session.save.advise(sessionLifetime) {
            val values = mapOf("AssemblyName" to assemblyName.value.valueOrNull, "OutputType" to outputType.value.valueOrNull?.id, frameworkTag to framework.value.valueOrNull)
            val changed = values.filter { it.value != null && it.value != initial[it.key] }
            if (changed.isNotEmpty()) projectFile.writeText(changed.entries.fold(projectFile.readText()) { file, (tag, value) -> file.withProperty(tag, value!!) })
            name.value.valueOrNull?.takeIf { it.isNotBlank() && it != project.name }?.let { model.renameProject(session.itemId, it) }
            model.publish()
        }
        session.content.set(RdEditProjectPropertiesContent(listOf(RdEditProjectPropertyTabGroup("Properties", listOf(
            RdEditProjectPropertySectionsTab(listOf(RdEditPropertySection("Application", listOf(name, assemblyName, outputType, framework))), "Application"))))))
    }
}
