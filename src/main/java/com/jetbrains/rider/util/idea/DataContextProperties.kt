/*
 * The project, editor and caret of an action's data context, in property form.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

val DataContext.project: Project?
    get() = CommonDataKeys.PROJECT.getData(this)

val DataContext.editor: Editor?
    get() = CommonDataKeys.EDITOR.getData(this)

val DataContext.caret: Caret?
    get() = CommonDataKeys.CARET.getData(this)
