/*
 * The project and editor of an action's data context, in function form (a separate file keeps the
 * JVM names apart from DataContextProperties.kt).
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

fun DataContext.getProject(): Project? = project

fun DataContext.getEditor(): Editor? = editor
