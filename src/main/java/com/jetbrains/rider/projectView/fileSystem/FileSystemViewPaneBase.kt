/*
 * Shows part of the file system as a project-view pane whose single top node comes from the
 * subclass, and supplies the tree structure, builder and updater that the platform PSI pane calls.
 * The structure puts the subclass node under a holder root that draws nothing, and treats file
 * nodes as leaves unless their file is a directory. It answers action data requests in a fixed
 * order: the subclass's getData first, then the delete, copy, cut and paste providers, then values
 * built from the selected FileSystemNodeBase nodes whose files are still valid, and last the base
 * class.
 */
package com.jetbrains.rider.projectView.fileSystem

import com.intellij.ide.IdeView
import com.intellij.ide.projectView.BaseProjectTreeBuilder
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.AbstractProjectViewPSIPane
import com.intellij.ide.projectView.impl.ProjectAbstractTreeStructureBase
import com.intellij.ide.projectView.impl.ProjectTreeBuilder
import com.intellij.ide.projectView.impl.ProjectTreeStructure
import com.intellij.ide.projectView.impl.ProjectViewTree
import com.intellij.ide.ui.customization.CustomizationUtil
import com.intellij.ide.util.DirectoryChooserUtil
import com.intellij.ide.util.treeView.AbstractTreeBuilder
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.AbstractTreeUpdater
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.AsyncResult
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.projectView.moveProviders.RiderCopyProvider
import com.jetbrains.rider.projectView.moveProviders.RiderCutProvider
import com.jetbrains.rider.projectView.moveProviders.RiderDeleteProvider
import com.jetbrains.rider.projectView.moveProviders.RiderPasteProvider
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerContextMenu
import java.awt.Font
import javax.swing.JComponent
import javax.swing.tree.DefaultTreeModel

abstract class FileSystemViewPaneBase(val project: Project) : AbstractProjectViewPSIPane(project) {

    override fun createStructure(): ProjectAbstractTreeStructureBase {
        return ProjectViewPaneTreeStructure(project)
    }

    override fun createTree(treeModel: DefaultTreeModel?): ProjectViewTree {
        return object : ProjectViewTree(myProject, treeModel) {
            override fun setFont(font: Font) {
                // When the registry flag is on, the tree font is one point bigger, so 12 becomes
                // 13; otherwise the font is used as given.
                super.setFont(if (Registry.`is`("bigger.font.in.project.view")) font.deriveFont(font.size + 1f) else font)
            }
        }
    }

    override fun createBuilder(treeModel: DefaultTreeModel?): BaseProjectTreeBuilder {
        // Throws if the tree model is null. The cast relies on createStructure having returned a
        // ProjectAbstractTreeStructureBase.
        return object : ProjectTreeBuilder(myProject, myTree, treeModel!!, null, myTreeStructure as ProjectAbstractTreeStructureBase) {
            override fun createUpdater(): AbstractTreeUpdater {
                return createTreeUpdater(this)
            }

            override fun revalidateElement(element: Any?): AsyncResult<Any> {
                // A file node whose virtual file is no longer valid gets a result that is already
                // done, and super is not called for it; every other element goes through the
                // normal revalidation.
                if (element is FileSystemNodeBase
                    && !element.virtualFile.isValid) {
                    val result = AsyncResult<Any>()
                    result.setDone()
                    return result
                }

                return super.revalidateElement(element)
            }
        }
    }

    override fun createComponent(): JComponent {
        val component = super.createComponent()
        // The pane's context menu is built from the solution explorer's general action group.
        CustomizationUtil.installPopupHandler(myTree, SolutionExplorerContextMenu.generalGroupId, "ProjectViewPopup")
        return component
    }

    /**
     * Throws if called with a null builder.
     */
    override fun createTreeUpdater(treeBuilder: AbstractTreeBuilder?): AbstractTreeUpdater = AbstractTreeUpdater(treeBuilder!!)

    inner class ProjectViewPaneTreeStructure(project: Project) : ProjectTreeStructure(project, id) {
        override fun createRoot(project: Project?, settings: ViewSettings?): AbstractTreeNode<*> {
            // The holder node draws nothing. Each call to getChildren asks createRootNode for a
            // new node and returns it as the only child.
            return object : AbstractTreeNode<Any>(project, "UnityProject") {
                override fun update(presentation: PresentationData?) {}

                override fun getChildren(): Collection<AbstractTreeNode<Any>> {
                    return arrayListOf(createRootNode() as AbstractTreeNode<Any>)
                }
            }
        }

        override fun isAlwaysLeaf(element: Any?): Boolean {
            return if (element is FileSystemNodeBase) {
                !element.virtualFile.isDirectory
            } else super.isAlwaysLeaf(element)
        }

        override fun getDataFromProviders(selected: List<AbstractTreeNode<Any>>, dataId: String?): Any? {
            // The subclass is asked first, so any non-null value it returns for a key wins over
            // every branch below.
            val data = getData(selected, dataId)
            if (data != null) return data

            if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.`is`(dataId))
                return RiderDeleteProvider
            if (PlatformDataKeys.COPY_PROVIDER.`is`(dataId))
                return RiderCopyProvider
            if (PlatformDataKeys.CUT_PROVIDER.`is`(dataId))
                return RiderCutProvider
            if (PlatformDataKeys.PASTE_PROVIDER.`is`(dataId))
                return RiderPasteProvider
            if (CommonDataKeys.VIRTUAL_FILE.`is`(dataId)) {
                // Null unless exactly one valid file is selected; two or more give null, as does
                // none.
                return getValidVirtualFiles(selected).singleOrNull()
            }

            if (CommonDataKeys.VIRTUAL_FILE_ARRAY.`is`(dataId)) {
                return getValidVirtualFiles(selected).let {
                    // An empty selection gives null rather than an empty array.
                    if (it.any()) it.toTypedArray() else null
                }
            }
            if (LangDataKeys.MODULE.`is`(dataId)) {
                // The module is looked up by the fixed name from RiderProjectOpenProcessor,
                // whatever is selected; the result is null if no module has that name.
                return ModuleManager.getInstance(this@FileSystemViewPaneBase.project).findModuleByName(RiderProjectOpenProcessor.moduleName)
            }
            if (CommonDataKeys.PSI_ELEMENT.`is`(dataId)) {
                return getValidVirtualFiles(selected).let {
                    // A single PSI file is given only when exactly one valid file is selected;
                    // otherwise the result is null.
                    if (it.size == 1) PsiManager.getInstance(this@FileSystemViewPaneBase.project).findFile(it.first()) else null
                }
            }

            if (LangDataKeys.PSI_ELEMENT_ARRAY.`is`(dataId)) {
                // Files with no PSI file are dropped, and an empty result becomes null.
                return getValidVirtualFiles(selected).mapNotNull {
                    PsiManager.getInstance(this@FileSystemViewPaneBase.project).findFile(it)
                }.let { if (it.any()) it.toTypedArray() else null }
            }

            if (LangDataKeys.IDE_VIEW.`is`(dataId)) {
                return getValidVirtualFiles(selected).let {
                    // An IdeView is returned even when no valid file is selected; it then reports
                    // no directories.
                    MyIdeView(it)
                }
            }

            return super.getDataFromProviders(selected, dataId)
        }

        private fun getValidVirtualFiles(list: List<AbstractTreeNode<Any>>): List<VirtualFile> {
            // Only file-system nodes count; other selected nodes are skipped, files that are no
            // longer valid are dropped, and selection order is kept.
            return list.asSequence().filterIsInstance<FileSystemNodeBase>()
                .map { node ->
                    node.virtualFile
                }.filter {
                    it.isValid
                }.toList()
        }

        private inner class MyIdeView(val virtualFiles: List<VirtualFile>) : IdeView {
            override fun getDirectories(): Array<PsiDirectory> {
                val psiManager = PsiManager.getInstance(this@FileSystemViewPaneBase.project)
                return virtualFiles.mapNotNull {
                    // A directory maps to itself and a file maps to its parent, so two files in
                    // one folder give that folder twice.
                    if (it.isDirectory) {
                        psiManager.findDirectory(it)
                    } else {
                        psiManager.findDirectory(it.parent)
                    }
                }.toTypedArray()

            }

            override fun getOrChooseDirectory(): PsiDirectory? {
                // Uses the platform helper to pick from getDirectories.
                return DirectoryChooserUtil.getOrChooseDirectory(this)
            }
        }
    }

    /**
     * Called each time the holder root's children are asked for.
     */
    abstract fun createRootNode(): FileSystemNodeBase

    /**
     * Called before any built-in key is tried; return null to let the built-in handling answer.
     */
    abstract fun getData(selected: List<AbstractTreeNode<Any>>, dataId: String?): Any?
}
