/*
 * Component bases whose componentLifetime ends when their project or the application is disposed.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * componentLifetime is created at construction from the project as a disposable, so it ends when
 * the project is disposed.
 */
open class LifetimedComponent(project: Project) : AbstractProjectComponent(project) {
    val componentLifetime: Lifetime = project.createLifetime()
}

/**
 * Exposes the project as a public property.
 */
open class LifetimedProjectComponent(val project: Project) : LifetimedComponent(project)

open class LifetimedApplicationComponent : ApplicationComponent {
    /**
     * Uses the application getter, which throws if no application is running.
     */
    val componentLifetime: Lifetime = application.createLifetime()
}
