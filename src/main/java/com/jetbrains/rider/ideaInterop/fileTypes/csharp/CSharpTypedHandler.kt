/*
 * Makes typing '!' or '?' in a C# editor always count as a writable typing assist, and leaves
 * every other character to the base handler.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.editorActions.RiderTypedHandler

class CSharpTypedHandler : RiderTypedHandler() {
  override fun isWritableTypingAssist(editor: Editor, typedChar: Char): Boolean {
    when(typedChar){
      '!','?' -> return true
    }
    return super.isWritableTypingAssist(editor, typedChar)
  }
}
