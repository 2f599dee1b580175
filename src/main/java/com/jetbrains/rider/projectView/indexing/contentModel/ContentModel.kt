package com.jetbrains.rider.projectView.indexing.contentModel

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.AutoIndexType
import com.jetbrains.rider.projectView.indexing.BackendIndexType
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.FilePathIndexEntry
import com.jetbrains.rider.projectView.indexing.UserIndexType
import org.jdom.Element
import java.io.File

/** Whether a path is in the solution's content, left out of it, or unknown to it. */
enum class ContentModelExistence { Include, Exclude, None }

/** The folders a user attached to (includes) or detached from (excludes) the solution's content. */
interface ContentModelUserDef {
    val explicitIncludes: MutableSet<File>
    val explicitExcludes: MutableSet<File>
    fun update()
}

/**
 * The project's own attached and detached folders, kept in contentModel.xml; update() and loading
 * them hand them to the file path index.
 */
@State(name = "ContentModelUserStore", storages = [(Storage("contentModel.xml"))])
class ContentModelUserStore(private val index: FilePathIndex) : ContentModelUserDef, PersistentStateComponent<Element> {
    companion object {
        fun getInstance(project: Project): ContentModelUserStore = project.getComponent(ContentModelUserStore::class.java)
            ?: throw IllegalStateException("Component ${ContentModelUserStore::class.java} not found in container $project")
    }

    override val explicitIncludes = LinkedHashSet<File>()
    override val explicitExcludes = LinkedHashSet<File>()

    override fun update() = index.updateUserDef(this)

    override fun getState(): Element = Element("userContentModel").apply {
        explicitIncludes.forEach { addContent(Element("include").setAttribute("p", it.path)) }
        explicitExcludes.forEach { addContent(Element("exclude").setAttribute("p", it.path)) }
    }

    override fun loadState(state: Element) {
        explicitIncludes.clear()
        explicitExcludes.clear()
        state.getChildren("include").forEach { explicitIncludes.add(File((it as Element).getAttributeValue("p"))) }
        state.getChildren("exclude").forEach { explicitExcludes.add(File((it as Element).getAttributeValue("p"))) }
        update()
    }
}

/** True when the entry is in the content: a project model item's file, or included by the user, backend or kept marking. */
fun FilePathIndexEntry.isIncludeType(): Boolean =
    projectModelIds.isNotEmpty() || userIndexType == UserIndexType.Include ||
        backendIndexType == BackendIndexType.Include || autoIndexType == AutoIndexType.Include

fun FilePathIndex.isInContentModel(file: VirtualFile?, userDef: ContentModelUserDef? = null): ContentModelExistence =
    if (file == null) ContentModelExistence.None else isInContentModel(File(file.path), userDef)

/**
 * Walks from the path up to the root; the nearest decision wins: a detached or excluded folder
 * leaves it out, an attached folder or indexed content puts it in. [userDef] stands in for the
 * user's stored folders where given (a dialog's working copy).
 */
fun FilePathIndex.isInContentModel(file: File, userDef: ContentModelUserDef? = null): ContentModelExistence {
    val def = userDef ?: this.userDef
    var current: File? = file
    while (current != null) {
        if (def != null && current in def.explicitExcludes) return ContentModelExistence.Exclude
        if (def != null && current in def.explicitIncludes) return ContentModelExistence.Include
        if (isExcluded(current)) return ContentModelExistence.Exclude
        val entry = this[current]
        if (entry != null && userDef == null && entry.userIndexType == UserIndexType.Exclude) return ContentModelExistence.Exclude
        if (entry != null && (entry.backendIndexType == BackendIndexType.Exclude || entry.autoIndexType == AutoIndexType.Exclude)) return ContentModelExistence.Exclude
        if (entry != null && entry.isIncludeType() && (userDef == null || entry.userIndexType != UserIndexType.Include)) return ContentModelExistence.Include
        current = current.parentFile
    }
    return ContentModelExistence.None
}
