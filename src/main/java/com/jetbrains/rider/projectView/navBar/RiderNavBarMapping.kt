package com.jetbrains.rider.projectView.navBar

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import java.util.Collections
import java.util.WeakHashMap

/** Remembers which project model node each navigation bar element was made for (as long as the element lives). */
object RiderNavBarMapping {
    private val nodes: MutableMap<PsiElement, IProjectModelNode> = Collections.synchronizedMap(WeakHashMap())

    fun register(element: PsiElement, node: IProjectModelNode) { nodes[element] = node }

    /** Starts the mapping of a new bar, built for [element]: the mappings of the previous bar are dropped. */
    fun createSessionFor(element: PsiElement) { nodes.clear() }

    fun get(element: PsiElement): IProjectModelNode? = nodes[element]

    /** True for a file element that is the node's own file (a project file, say), not a folder standing for it. */
    fun isOriginalElement(element: PsiElement): Boolean {
        val node = nodes[element] ?: return false
        return element is PsiFile && element.virtualFile != null && element.virtualFile == node.virtualFile
    }
}
