/*
 * Adds a Solution property that gets or creates the "fileTemplateModel" extension.
 */
package com.jetbrains.rider.model

val Solution.fileTemplateModel get() = getOrCreateExtension("fileTemplateModel", ::FileTemplateModel)
