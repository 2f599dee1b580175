/*
 * The running application in property form; getApplication() in GetApplication.kt gives the same in
 * function form (a separate file keeps the JVM names apart).
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationEx

val application: Application
    get() = ApplicationManager.getApplication() ?: throw IllegalStateException("No application")

val applicationOrNull: Application?
    get() = ApplicationManager.getApplication()

val applicationEx: ApplicationEx
    get() = application as ApplicationEx
