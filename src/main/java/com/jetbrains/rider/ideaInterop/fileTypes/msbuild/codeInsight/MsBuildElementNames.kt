/*
 * Holds the XML tag names that MSBuild code insight matches against, grouped by blank lines into
 * project-level names, top-level sections, diagnostics and imports, conditional blocks, and inline
 * task parts.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight

object MsBuildElementNames {
    val PROJECT_REFERENCE = "ProjectReference"
    val PRIVATE = "Private"
    val PROJECT = "Project"
    val VISUAL_STUDIO_PROJECT = "VisualStudioProject"

    val TARGET = "Target"
    val PROPERTY_GROUP = "PropertyGroup"
    val OUTPUT = "Output"
    val ITEM_GROUP = "ItemGroup"
    val ITEM_DEFINITION_GROUP = "ItemDefinitionGroup"
    val USING_TASK = "UsingTask"
    val PROJECT_EXTENSIONS = "ProjectExtensions"

    val ON_ERROR = "OnError"
    val ERROR = "Error"
    val WARNING = "Warning"
    val MESSAGE = "Message"
    val IMPORT = "Import"
    val IMPORT_GROUP = "ImportGroup"

    val CHOOSE = "Choose"
    val WHEN = "When"
    val OTHERWISE = "Otherwise"

    /**
     * ParameterGroup, Parameter and Task carry a USING_TASK_ prefix because they are matched as
     * parts of a UsingTask element.
     */
    val USING_TASK_PARAMETER_GROUP = "ParameterGroup"
    val USING_TASK_PARAMETER = "Parameter"
    val USING_TASK_BODY = "Task"

    val SDK = "Sdk"
}
