/*
 * The element type of the whole tree of a file in a language the backend serves.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lang.Language
import com.intellij.psi.tree.IFileElementType

open class RiderFileElementType(debugName: String, language: Language) : IFileElementType(debugName, language)
