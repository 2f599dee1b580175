/*
 * The data context's project under the capitalised name some callers use (its own file: its JVM name
 * is that of DataContext.project).
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.DataContext

val DataContext.Project: com.intellij.openapi.project.Project?
    get() = project
