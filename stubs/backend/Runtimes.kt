// Stand-in for the backend's runtime and runnable project discovery: the runtimes on this machine's PATH and the projects that build an executable.
package backend

import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import org.jdom.input.SAXBuilder
import java.io.File

/** The executable [name] in the first folder of the PATH that has it, or null. */
fun onPath(name: String): File? = System.getenv("PATH").orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() }
    .map { File(it, name) }.firstOrNull { it.isFile && it.canExecute() }

/**
 * The properties the project file [file] sets for [configuration]: those of its property groups without a condition
 * and of those whose condition names the configuration, later ones winning; `Sdk` holds the project's SDK, if any.
 */
fun readProjectProperties(file: File, configuration: String): Map<String, String> {
    val root = SAXBuilder().build(file).rootElement
    val properties = HashMap<String, String>()
    root.getAttributeValue("Sdk")?.let { properties["Sdk"] = it }
    for (group in root.getChildren("PropertyGroup", root.namespace).filterIsInstance<org.jdom.Element>()) {
        val condition = group.getAttributeValue("Condition")
        if (condition != null && !condition.contains("'$configuration|") && !condition.contains("'$configuration'")) continue
        for (property in group.children.filterIsInstance<org.jdom.Element>()) properties[property.name] = property.textTrim
    }
    return properties
}

/**
 * The project [name] in [projectFile] when its output type is an executable: a project of the SDK targeting
 * .NET Core builds `bin/<configuration>/<framework>/<assembly>.dll`, others `<output path>/<assembly>.exe`.
 */
fun runnableProject(name: String, projectFile: File, configuration: String, dotnet: File?): RunnableProject? {
    val properties = runCatching { readProjectProperties(projectFile, configuration) }.getOrNull() ?: return null
    if (properties["OutputType"]?.lowercase() !in setOf("exe", "winexe")) return null
    val tfm = properties["TargetFramework"] ?: properties["TargetFrameworks"]?.substringBefore(';')
        ?: properties["TargetFrameworkVersion"]?.let { "net" + it.removePrefix("v").replace(".", "") } ?: ""
    val core = tfm.startsWith("netcoreapp")
    val outputPath = properties["OutputPath"]?.replace('\\', '/') ?: "bin/$configuration/"
    val dir = File(projectFile.parentFile, if (properties.containsKey("Sdk")) "$outputPath/$tfm" else outputPath).normalize()
    val exe = File(dir, (properties["AssemblyName"] ?: projectFile.nameWithoutExtension) + if (core) ".dll" else ".exe")
    return RunnableProject(name, name, projectFile.path, if (core) RunnableProjectKind.DotNetCore else RunnableProjectKind.Console,
        listOf(ProjectOutput(tfm, exe.path, dir.path, dotnet?.parent ?: "")), emptyList(), emptyList(), null)
}

/**
 * Reports to each solution the runtimes on this machine's PATH (`dotnet`, `mono`; none where there are none) and, as its
 * project model and active configuration change, its projects that build an executable.
 */
@Suppress("UNCHECKED_CAST")
fun serveRuntimes(lifetime: Lifetime, model: SolutionModel) = model.solutions.view(lifetime) { solutionLifetime, _, solution: Solution ->
    val dotnet = onPath("dotnet")
    (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(dotnet?.path, onPath("mono")?.path))
    val items = solution.projectModelView.items
    fun publish() {
        val configuration = solution.solutionProperties.activeConfigurationPlatform.value?.configuration ?: "Debug"
        val projects = items.values.map { it.descriptor }.filterIsInstance<RdProjectDescriptor>().mapNotNull {
            runnableProject(it.name, File((it.location as RdCustomLocation).customLocation), configuration, dotnet)
        }
        if (solution.runnableProjectsModel.projects.valueOrNull != projects) solution.runnableProjectsModel.projects.set(projects)
    }
    items.advise(solutionLifetime) { if (it.newValueOpt?.descriptor is RdProjectDescriptor || it.newValueOpt == null) publish() }
    solution.solutionProperties.activeConfigurationPlatform.advise(solutionLifetime) { publish() }
}
