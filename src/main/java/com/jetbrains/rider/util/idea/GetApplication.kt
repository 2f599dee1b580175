/*
 * The running application in function form.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.application.Application

fun getApplication(): Application = application

fun getApplicationOrNull(): Application? = applicationOrNull
