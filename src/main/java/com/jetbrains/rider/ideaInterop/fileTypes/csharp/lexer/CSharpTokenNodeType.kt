/*
 * A C# token type; the representation is the fixed text it stands for, when it has one.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer

import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpLanguage

open class CSharpTokenNodeType @JvmOverloads constructor(value: String, val representation: String? = null) : IElementType(value, CSharpLanguage)

class CSharpKeywordTokenNodeType(name: String, representation: String, @Suppress("UNUSED_PARAMETER") contextual: Boolean)
    : CSharpTokenNodeType(name, representation)
