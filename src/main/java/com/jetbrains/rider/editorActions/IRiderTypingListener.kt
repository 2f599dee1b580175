/*
 * Told about each typed character just before the typing assist sends it to the backend.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.model.TypeData

interface IRiderTypingListener {
    fun beforeSendType(data: TypeData, editor: Editor)
}
