/*
 * Wraps one CodeStructureTree node as a structure view element and holds its child wrappers, so
 * both the view and the model's offset search can walk the tree. The display text and icon come
 * from the node, with the icon converted through the project's IconHost. Navigation fires the
 * tree's navigateTo signal with the node id instead of moving the caret itself. The element's
 * value is a RiderFileStructureFakePsiElement created once per element, and the model reports it
 * as the current editor element.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.CodeStructureTree
import com.jetbrains.rider.model.CodeStructureTreeNode
import javax.swing.Icon

class RiderStructureViewTreeElement(
        val codeTree: CodeStructureTree,
        val riderTreeNode: CodeStructureTreeNode,
        var childElements : Array<RiderStructureViewTreeElement>,
        val project : Project,
        val fileId: Int): StructureViewTreeElement {
    val myFakePsiNode: RiderFileStructureFakePsiElement = RiderFileStructureFakePsiElement(riderTreeNode, this, project, fileId)
    val icons: IconHost

    init {
        // Construction fails with IllegalStateException when the project has no IconHost
        // component.
        icons = project.getComponent(IconHost::class.java) ?: error("Component ${IconHost::class.java} not found in container $project")
    }


    override fun getPresentation(): ItemPresentation {
            return object : ItemPresentation {
                override fun getPresentableText(): String? {
                    return riderTreeNode.name
                }

                override fun getLocationString(): String? {
                    // The empty location string means nothing is shown beside the name.
                    return ""
                }

                override fun getIcon(unused: Boolean): Icon? {
                    // A node without an icon shows no icon.
                    return riderTreeNode.icon?.let { icons.toIdeaIcon(it) }
                }
            }
    }

    override fun getChildren(): Array<TreeElement> = childElements.toList<TreeElement>().toTypedArray()

    /**
     * The node's offset, compared against the caret offset by the model's descent.
     */
    val offset: Int
        get() = riderTreeNode.offset

    override fun navigate(requestFocus: Boolean) {
        codeTree.navigateTo.fire(riderTreeNode.id)
    }

    /**
     * Both navigation checks follow the node's navigable flag.
     */
    override fun canNavigate(): Boolean = riderTreeNode.navigable

    override fun canNavigateToSource(): Boolean = riderTreeNode.navigable

    override fun getValue(): Any? {
        return myFakePsiNode;
    }
}
