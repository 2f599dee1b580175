/*
 * Adds a Solution property that returns the ProjectModelView extension stored under
 * "projectModelView", creating it with the no-argument constructor on first access.
 */
package com.jetbrains.rider.model

val Solution.projectModelView get() = getOrCreateExtension("projectModelView", ::ProjectModelView)
@JvmName("projectModelViewOf") fun Solution.getProjectModelView() = projectModelView
