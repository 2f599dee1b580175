/*
 * Project model icons, each loaded once, when the object is first used.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperProjectModelIcons {
    @JvmStatic
    val NuGet: Icon = IconLoader.getIcon("/resharper/ProjectModel/NuGet.png")

    /**
     * These three private icons are reached only through the static getter functions below:
     * getFolder(), getProject() and getSolutionFolder().
     */
    private val folder: Icon = IconLoader.getIcon("/resharper/ProjectModel/Folder.png")
    private val project: Icon = IconLoader.getIcon("/resharper/ProjectModel/Project.png")
    private val solutionFolder: Icon = IconLoader.getIcon("/resharper/ProjectModel/SolutionFolder.png")

    @JvmStatic
    fun getFolder(): Icon = folder

    @JvmStatic
    fun getProject(): Icon = project

    @JvmStatic
    fun getSolutionFolder(): Icon = solutionFolder
}
