/*
 * Builds the Swing editor for a BeTextControl view model, choosing a read-only signature viewer or
 * an editable text field by its readOnly flag. The control's language maps to an IDE file type for
 * highlighting, and plain text is used when none is given. In the editable case the view model's
 * text and the editor document are synced both ways, and one shared flag stops each side from
 * echoing the other. Every subscription is tied to the given lifetime, and the enabled property
 * drives whichever component is returned.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.refactoring.ui.MethodSignatureComponent
import com.intellij.ui.EditorTextField
import com.intellij.util.DocumentUtil
import com.jetbrains.rider.ideaInterop.fileTypes.toIdeaFileType
import com.jetbrains.rider.model.uiautomation.BeTextControl
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Dimension

import javax.swing.JComponent

class TextControlViewControl(private val project: Project) : ViewBinder<BeTextControl> {
    override fun bind(viewModel: BeTextControl, lifetime: Lifetime): JComponent {
        // A null language skips the conversion and falls back to plain text, so both branches
        // always get a file type.
        val fileType: FileType = viewModel.language?.toIdeaFileType() ?: FileTypes.PLAIN_TEXT

        // Assigned in exactly one of the two branches below, then shared by the enabled
        // subscription at the end.
        var component: JComponent

        if (viewModel.readOnly) {
            // The signature starts empty and is filled only through the text subscription below;
            // nothing typed here flows back to the view model.
            val methodSignatureComponent = object : MethodSignatureComponent("", project, fileType) {
                override fun createEditor(): EditorEx {
                    val editor = super.createEditor()
                    editor.settings.isUseSoftWraps = true

                    // Set on the enclosing component at the moment its editor is created, giving a
                    // floor of 300 by 60 pixels.
                    minimumSize = Dimension(300, 60)
                    return editor
                }
            }

            viewModel.text.advise(lifetime) {
                methodSignatureComponent.setSignature(it)
            }
            component = methodSignatureComponent
        } else {
            // An unset text value starts the field empty rather than failing.
            val editorTextField = object : EditorTextField(viewModel.text.valueOrDefault(""), project, fileType) {
                override fun createEditor(): EditorEx {
                    val editor = super.createEditor()
                    editor.settings.isUseSoftWraps = true
                    editor.highlighter = EditorHighlighterFactory.getInstance()
                            .createEditorHighlighter(editor.project, fileType)
                    editor.settings.isWhitespacesShown = false
                    editor.isHorizontalScrollbarVisible = true
                    editor.isVerticalScrollbarVisible = true

                    minimumSize = Dimension(300, 60)
                    return editor
                }
            }

            // Takes the plain font and the caret-row colour from the global editor scheme, so the
            // field matches the editor's look rather than the Swing defaults.
            editorTextField.font = EditorColorsManager.getInstance().globalScheme.getFont(EditorFontType.PLAIN)
            editorTextField.background = EditorColorsManager.getInstance().globalScheme.getColor(EditorColors.CARET_ROW_COLOR)

            // Guards against feeding a change back to the side it came from
            var localCookie = false
            // Pushes the whole editor text into the model on every document change. While the flag
            // is raised, the model's change callback returns early instead of writing the same
            // text back into the document.
            val listener = object : DocumentListener {
                override fun documentChanged(event: DocumentEvent?) {
                    if (localCookie) return
                    localCookie = true
                    viewModel.text.set(editorTextField.text)
                    localCookie = false
                }
            }
            editorTextField.addDocumentListener(listener)

            // The model-to-document path: the document is replaced inside a write action that undo
            // ignores. The flag makes the resulting document event a no-op. Example: typing "a"
            // sets the flag, stores "a" in the model, the callback sees the flag and returns, and
            // then the flag clears.
            viewModel.text.advise(lifetime) {
                if (localCookie) return@advise
                localCookie = true
                DocumentUtil.writeInRunUndoTransparentAction { editorTextField.document.setText(it) }
                localCookie = false
            }

            // The listener is added outside the lifetime, so it must be removed explicitly when
            // the lifetime ends.
            lifetime.add { editorTextField.removeDocumentListener(listener) }

            // Allows multi-line text in the field.
            editorTextField.setOneLineMode(false)
            component = editorTextField
        }

        viewModel.enabled.advise(lifetime) {
            component.isEnabled = it
        }

        return component
    }
}
