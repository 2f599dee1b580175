/*
 * Reads a component's current project from its projectProp, giving null while none is set.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.project.Project

val ProtocolComponent.project: Project?
    get() {
        return this.projectProp.value
    }
