/*
 * What other parts use of the text control host: the editors bound to text controls and rebinding an
 * editor to another project model id.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.util.reactive.IViewableMap

interface ITextControlHost {
    val openedEditors: IViewableMap<TextControlId, Editor>

    fun ensureEditorIsBound(editor: Editor, projectModelId: Int)
}
