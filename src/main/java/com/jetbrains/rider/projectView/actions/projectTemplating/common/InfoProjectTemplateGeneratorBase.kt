/*
 * Base generator for template entries that only display information: UI refresh hooks do nothing,
 * and expand throws unless a subclass overrides it.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.common

import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator.Companion.disableExpandTag
import com.jetbrains.rider.util.reactive.Property

import java.io.File

abstract class InfoProjectTemplateGeneratorBase : RiderProjectTemplateGenerator {

    /**
     * Starts as disableExpandTag, not an empty string.
     */
    private val validationErrorProperty = Property<String?>(disableExpandTag)
    override val validationError: Property<String?> = validationErrorProperty
    override val currentDirectory = Property<File?>(null)

    override fun refreshUI() {
    }

    override fun refreshTransferableModel() {
    }

    override fun expand() {
        throw Exception("Can not be expanded")
    }
}
