package com.jetbrains.rider.run.configurations.controls

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

/**
 * A file or folder path chosen with fileChooserDescriptor. defaultValue is the path the project
 * suggests; the view offers it when path is empty.
 */
class PathSelector(name: String, val fileChooserDescriptor: FileChooserDescriptor, val lifetime: Lifetime) : ControlBase(name) {
    val path = Property("")
    val defaultValue = Property("")
}
