/*
 * An element type of the C++ tree.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer

import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.fileTypes.cpp.CppLanguage

open class CppElementType(debugName: String) : IElementType(debugName, CppLanguage)
