/*
 * Records a created project's name, its directory and its solution's directory.
 */
package com.jetbrains.rider.test.scriptingApi

import java.io.File

data class ProjectTemplateLocation(
    val projectName: String,
    val projectDirectory: File,
    val solutionDirectory: File
) {
}
