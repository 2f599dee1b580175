/*
 * Helpers for project templates: a unique key for each template, a lookup of the folder in which
 * to place a new project, and a weight for each platform.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating

import com.jetbrains.rider.projectView.nodes.ProjectModelNode

/**
 * Joins name and group with "|", so name "App" in group "Web" gives "App|Web" and equal names in
 * different groups stay distinct.
 */
fun RiderProjectTemplate.uniqueKey() = "$name|$group"

@JvmName("uniqueKeyOf") fun uniqueKey(template: RiderProjectTemplate) = template.uniqueKey()

/**
 * Walks up through the parents to the first node with a file: a folder gives its own path, a file
 * gives the path of its folder, and running out of nodes gives null.
 */
fun ProjectModelNode?.findDirectoryForNewProject(): String? {
    if (this == null) return null

    val virtualFile = this.virtualFile
    if (virtualFile != null) {
        when {
            virtualFile.isDirectory -> return virtualFile.path
            else -> return virtualFile.parent.path
        }
    }

    return this.parent.findDirectoryForNewProject()
}

/**
 * Null maps to 0, empty to 1 and the listed platforms to 2–4; any other name gets 1000, above
 * every known platform.
 */
fun getPlatformWeight(platform: String?) = when (platform) {
    null -> 0
    "" -> 1
    ".NET Core" -> 2
    ".NET" -> 3
    "Xamarin" -> 4
    else -> 1000
}
