/*
 * Adds a Solution property that gets or creates the "fileSystemModel" extension.
 */
package com.jetbrains.rider.model

val Solution.fileSystemModel get() = getOrCreateExtension("fileSystemModel", ::FileSystemModel)
