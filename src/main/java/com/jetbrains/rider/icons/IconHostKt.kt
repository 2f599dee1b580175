/*
 * Extension helpers that convert a model icon to a Swing icon through an IconHost, which is either
 * passed in or looked up in the project.
 */
@file:JvmName("IconHostKt")

package com.jetbrains.rider.icons

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import javax.swing.Icon

fun com.jetbrains.rider.model.Icon.toIdeaIcon(iconHost: IconHost): Icon = iconHost.toIdeaIcon(this)

fun com.jetbrains.rider.model.Icon.toIdeaIcon(project: Project): Icon {
    val manager: ComponentManager = project
    // Throws IllegalStateException when the project has no IconHost component registered.
    val component = manager.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $manager")
    return component.toIdeaIcon(this)
}

@JvmName("toIdeaIconOf")
fun toIdeaIcon(icon: com.jetbrains.rider.model.Icon, iconHost: IconHost): Icon = icon.toIdeaIcon(iconHost)
