// Stand-in for the backend's code cleanup: its profiles, the silent cleanup's profile, and cleanups that strip trailing whitespace (an open file's in its document, its text controls' selections moved with it).
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CodeCleanupArgs
import com.jetbrains.rider.model.CodeCleanupModel
import com.jetbrains.rider.model.CodeCleanupResult
import com.jetbrains.rider.model.Error
import com.jetbrains.rider.model.ProfileDescriptor
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.SelectedSilentProfile
import com.jetbrains.rider.model.ShowDialogToChooseSilentProfile
import com.jetbrains.rider.model.SilentProfileResult
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.Success
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File

/** The stand-in's one profile: it removes the trailing whitespace of each line of the C# files it is given. */
private const val reformatProfile = "Reformat Code"

/** The profile that silent cleanups use; the stand-in's own profile until the frontend chooses one. */
private var silentProfile = reformatProfile

/** Cleans up the C# files of the project model items [ids] (a folder or project: every C# file under it) of the open solutions. */
fun cleanUp(model: SolutionModel, ids: IntArray) {
    val items = model.solutions.values.flatMap { solution -> ids.toList().mapNotNull { solution.projectModelView.items[it] } }
    val roots = items.mapNotNull { item ->
        val file = File((item.descriptor.location as? RdCustomLocation)?.customLocation ?: return@mapNotNull null)
        if (item.descriptor is RdProjectDescriptor || item.descriptor is RdSolutionDescriptor) file.parentFile else file
    }
    val documents = model.solutions.values.flatMap { it.editors.documents.entries }
    for (file in roots.flatMap { it.walk().toList() }.distinct()) {
        if (!file.isFile || file.extension != "cs") continue
        // An open file is cleaned in its document (the backend's copy of it), as typing edits it; another on disk, its line ends kept.
        val document = documents.firstOrNull { File(it.key.filePath) == file }
        val text = document?.let { textOf(it.key) }?.toString() ?: file.readText()
        val spaces = trailingWhitespace.findAll(text).map { Edit(it.range.first, it.range.last + 1, "", -1) }.toList()
        if (document != null) {
            send(document.key, document.value, spaces.reversed())
            document.value.textControls.values.forEach { select(it, spaces) }
        }
        else if (spaces.isNotEmpty()) file.writeText(trailingWhitespace.replace(text, ""))
    }
}

/** The whitespace at the end of a line, before its line separator. */
private val trailingWhitespace = Regex("[^\\S\r\n]+$", RegexOption.MULTILINE)

@Suppress("UNCHECKED_CAST")
fun serveCodeCleanup(lifetime: Lifetime, protocol: IProtocol, solutions: SolutionModel) {
    val model = CodeCleanupModel.create(lifetime, protocol)
    val profiles = { arrayOf(ProfileDescriptor(reformatProfile, "", silentProfile == reformatProfile)) }
    (model.getProfileNames as RdCall<Unit, Array<ProfileDescriptor>>).set { _ -> profiles() }
    (model.getSilentProfile as RdCall<Unit, SilentProfileResult?>).set { _ -> profiles().firstOrNull { it.name == silentProfile }?.let { SelectedSilentProfile(it) }
        ?: ShowDialogToChooseSilentProfile(profiles().toList()) }
    (model.setSilentProfile as RdCall<String, Unit>).set { name -> silentProfile = name }
    (model.run as RdCall<CodeCleanupArgs, CodeCleanupResult>).set { args ->
        if (profiles().none { it.name == args.profileName }) Error("No code cleanup profile ${args.profileName}")
        else { cleanUp(solutions, args.projectModelNodeIds); Success() }
    }
}
