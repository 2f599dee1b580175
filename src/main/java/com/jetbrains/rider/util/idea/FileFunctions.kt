/*
 * Plain-function form of File.toVirtualFile in DocumentUtil.kt (a separate file keeps the JVM names
 * apart).
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.vfs.VirtualFile
import java.io.File

fun toVirtualFile(file: File, refreshIfNeeded: Boolean): VirtualFile? = file.toVirtualFile(refreshIfNeeded)
