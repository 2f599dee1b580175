/*
 * Shows an exception in a balloon anchored in the editor. The balloon's body is an ExceptionPane
 * built from the exception model, and its title is the exception type. ExBalloonController
 * positions and hides it, and the shared lifetime ends the balloon and its controller together.
 */
package com.jetbrains.rider.debugger.components

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.exception.ExBalloonController
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel
import com.jetbrains.rider.debugger.exception.view.ExceptionPane
import com.jetbrains.rider.ui.components.balloon.Content
import com.jetbrains.rider.ui.components.balloon.SimpleBalloon
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property
import javax.swing.JComponent
import javax.swing.JLabel

/** The balloon that shows a thrown exception at its line in the editor, until its lifetime ends. */
class ExceptionBalloon(
    editor: EditorEx,
    startOffset: Int,
    val endOffset: Int,
    val model: CompositeExceptionModel,
    project: Project,
    private val lifetime: Lifetime
) {
    /**
     * The content, the balloon and the controller all share the same lifetime, so ending it
     * removes the whole balloon.
     */
    private val balloon = SimpleBalloon(object : Content {
        override val component: JComponent = ExceptionPane(model, lifetime, project)
        override val title: JComponent = JLabel(model.type)
    }, editor.contentComponent, lifetime)

    /**
     * The controller starts from startOffset with a Property set to false.
     */
    private val controller = ExBalloonController(balloon, editor, startOffset, Property(false), project, lifetime)

    fun show() {
        controller.show()
        balloon.show()
        // Registers the controller's hide to run when the lifetime ends. Each call to show adds
        // another such action.
        lifetime.add { controller.hide() }
    }
}
