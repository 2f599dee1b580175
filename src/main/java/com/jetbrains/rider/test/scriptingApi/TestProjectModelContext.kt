package com.jetbrains.rider.test.scriptingApi

import com.intellij.ide.util.treeView.AbstractTreeBuilder
import com.intellij.openapi.project.Project

/** What a project-model test step collects: the tree and model dumps, the file contents, and the explorer's tree builder. */
class TestProjectModelContext(val treeOutput: StringBuilder, val fileOutput: StringBuilder, val project: Project) {
    var treeBuilder: AbstractTreeBuilder? = null
}
