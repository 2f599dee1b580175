/*
 * Switches an exception balloon between following its editor line and staying where the user
 * dropped it. show resets pinned to false and activates the controller. While active, the drag
 * controller is installed, any drag pins the balloon, and whenever pinned is false the attached
 * controller is installed. hide deactivates, which uninstalls both helpers, and then hides the
 * balloon.
 */
package com.jetbrains.rider.debugger.exception

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.jetbrains.rider.services.popups.nova.layouter.DragController
import com.jetbrains.rider.ui.components.balloon.SimpleBalloon
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property

/**
 * Balloon can be in two modes: pinned or unpinned.
 * When balloon is unpinned, it sticks to editor line.
 */
class ExBalloonController(
    val balloon: SimpleBalloon,
    val editor: EditorEx,
    val startOffset: Int,
    val pinned: IProperty<Boolean>,
    val project: Project,
    val parentLT: Lifetime
) {
    val attachedController: AttachedToEditorBalloonController =
        AttachedToEditorBalloonController(balloon, editor, startOffset, project, parentLT)

    val dragController = DragController(balloon.draggable)

    val lifetime = parentLT.createNested()

    private val active = Property(false)

    init {
        active.view(lifetime) { lt, isInstalled ->
            if (!isInstalled) return@view

            dragController.install()
            // Pinning ends modelLt, which uninstalls the attached controller so the balloon stays
            // at the dragged spot.
            dragController.dragged.advise(lt) { pinned.set(true) }
            lt.add { dragController.uninstall() }

            pinned.view(lt) { modelLt, isPinned ->
                if (!isPinned) {
                    attachedController.install()
                    modelLt.add { attachedController.uninstall() }
                }
            }
        }
    }

    fun hide() {
        active.set(false)
        balloon.hide()
    }

    fun show() {
        // pinned is cleared before activation, so the first pinned view under the new lifetime
        // sees false and attaches the balloon to its line.
        pinned.set(false)
        active.set(true)
    }

    enum class Mode {
        PINNED,
        UNPINNED
    }
}
