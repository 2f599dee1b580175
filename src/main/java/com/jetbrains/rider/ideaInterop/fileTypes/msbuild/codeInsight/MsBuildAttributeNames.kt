/*
 * Holds XML attribute names recognised in MSBuild project files.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight

object MsBuildAttributeNames {
    val SDK = "Sdk"
}
