// Stand-in for the backend's project templates: offers a console application template, expands it into files and writes solution files.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.ProjectTemplatesModel
import com.jetbrains.rider.model.RdExpandProjectTemplateCommand
import com.jetbrains.rider.model.RdExpandProjectTemplateInfo
import com.jetbrains.rider.model.RdExpandProjectTemplateResult
import com.jetbrains.rider.model.RdExpandSolutionFileCommand
import com.jetbrains.rider.model.RdFileToOpen
import com.jetbrains.rider.model.RdProjectTemplate
import com.jetbrains.rider.model.RdProjectTemplateCategory
import com.jetbrains.rider.model.RdProjectTemplateGroupOption
import com.jetbrains.rider.model.RdProjectTemplateGroupParameter
import com.jetbrains.rider.model.RdProjectTemplatePlatform
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import java.io.File
import java.util.UUID

const val consoleTemplateId = "console"

/** Writes the console application [name] into [dir]: its project file and Program.cs, which opens after. */
fun expandConsoleApplication(name: String, dir: File): RdExpandProjectTemplateResult {
    dir.mkdirs()
    val project = File(dir, "$name.csproj").apply {
        writeText("<Project Sdk=\"Microsoft.NET.Sdk\">\n  <PropertyGroup>\n    <OutputType>Exe</OutputType>\n    <TargetFramework>netcoreapp2.0</TargetFramework>\n  </PropertyGroup>\n</Project>\n")
    }
    val program = File(dir, "Program.cs").apply {
        writeText("using System;\n\nnamespace $name\n{\n    class Program\n    {\n        static void Main(string[] args)\n        {\n            Console.WriteLine(\"Hello World!\");\n        }\n    }\n}\n")
    }
    return RdExpandProjectTemplateResult(null, RdExpandProjectTemplateInfo(listOf(project.path), listOf(RdFileToOpen(program.path, 0)), false))
}

/** Writes `<location>/<name>.sln` listing [command]'s project files by their paths relative to it. */
fun writeSolutionFile(command: RdExpandSolutionFileCommand) {
    val dir = File(command.location)
    val projects = command.projectFiles.joinToString("") { path ->
        val file = File(path)
        "Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"${file.nameWithoutExtension}\", \"${file.absoluteFile.toRelativeString(dir.absoluteFile).replace('/', '\\')}\", \"{${UUID.randomUUID().toString().uppercase()}}\"\nEndProject\n"
    }
    // Whatever a project file's extension, this stub gives every project the C# project type and a
    // new random guid, and it writes an empty Global section, so SolutionFile.configurations reads
    // no configurations back from it; a .sln that Visual Studio writes also has
    // SolutionConfigurationPlatforms and ProjectConfigurationPlatforms sections listing each
    // configuration.
    File(dir, "${command.name}.sln").writeText("\nMicrosoft Visual Studio Solution File, Format Version 12.00\n# Visual Studio 15\n${projects}Global\nEndGlobal\n")
}

@Suppress("UNCHECKED_CAST")
fun serveTemplates(lifetime: Lifetime, protocol: IProtocol) {
    val model = ProjectTemplatesModel.create(lifetime, protocol)
    (model.expandSolutionFile as RdCall<RdExpandSolutionFileCommand, Unit>).set { command -> writeSolutionFile(command) }
    model.session.advise(lifetime) { session ->
        if (session == null) return@advise
        (session.expandProjectTemplate as RdCall<RdExpandProjectTemplateCommand, RdExpandProjectTemplateResult>).set { command ->
            if (command.id == consoleTemplateId) expandConsoleApplication(command.name, File(command.location))
            else RdExpandProjectTemplateResult("No template ${command.id}", null)
        }
        (session.templates as IProperty<List<RdProjectTemplatePlatform>?>).set(listOf(RdProjectTemplatePlatform(".NET Core",
            listOf(RdProjectTemplateCategory("Console Application", RdProjectTemplateGroupParameter("Language", "C#",
                listOf(RdProjectTemplateGroupOption("C#", "C#", RdProjectTemplate(consoleTemplateId, "ConsoleApp", false, emptyList())))))))))
    }
}
