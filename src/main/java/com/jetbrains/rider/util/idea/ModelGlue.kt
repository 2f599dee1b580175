/*
 * Glue between host types and the protocol model: model ranges as host ranges, and whether a file
 * belongs to a project opened as a solution.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.rider.model.RdTextRange
import com.jetbrains.rider.projectView.hasSolution

fun RdTextRange.toIdeaRange(): TextRange = TextRange(startOffset, endOffset)

val PsiFile.isRider: Boolean
    get() = project.hasSolution
