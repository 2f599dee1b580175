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
import java.io.File

/** The executable [name] in the first folder of the PATH that has it, or null. */
fun onPath(name: String): File? = System.getenv("PATH").orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() }
    .map { File(it, name) }.firstOrNull { it.isFile && it.canExecute() }

/** A property group of a project file: its attributes and its content. */
private val propertyGroup = Regex("""<PropertyGroup\b([^>]*)>(.*?)</PropertyGroup>""", RegexOption.DOT_MATCHES_ALL)

/**
 * The project [name] in [projectFile] when its output type is an executable, with its output for [configuration] (the
 * `OutputPath` of the property group whose condition names it, else of a plain one, else `bin/<configuration>/`): a project
 * of the SDK adds its framework's folder, and builds `<assembly>.dll` when it targets .NET Core, else `<assembly>.exe`.
 */
fun runnableProject(name: String, projectFile: File, configuration: String, dotnet: File?): RunnableProject? {
    val text = runCatching { projectFile.readText() }.getOrNull() ?: return null
    if (text.property("OutputType")?.lowercase() !in setOf("exe", "winexe")) return null
    val tfm = text.property("TargetFramework") ?: text.property("TargetFrameworks")?.substringBefore(';')
        ?: text.property("TargetFrameworkVersion")?.let { "net" + it.removePrefix("v").replace(".", "") } ?: ""
    val core = tfm.startsWith("netcoreapp")
    val groups = propertyGroup.findAll(text).map { it.groupValues[1] to it.groupValues[2] }.toList()
    val outputPath = (groups.filter { (condition, _) -> "'$configuration|" in condition || "'$configuration'" in condition } + groups.filter { "Condition" !in it.first })
        .firstNotNullOfOrNull { it.second.property("OutputPath") }?.replace('\\', '/') ?: "bin/$configuration/"
    val sdk = Regex("""<Project\b[^>]*\bSdk=""").containsMatchIn(text)
    val dir = File(projectFile.parentFile, if (sdk) "$outputPath/$tfm" else outputPath).normalize()
    val exe = File(dir, (text.property("AssemblyName") ?: projectFile.nameWithoutExtension) + if (core) ".dll" else ".exe")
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
