/*
 * Keeps a balloon next to a fixed editor offset and shows it only while that line is on screen.
 * Once install sets the active flag, changes to the anchor rectangle and throttled scroll events
 * both recompute a visibility flag. That flag then either shows the balloon and binds its screen
 * point to the docking layout, or hides it. uninstall ends that per-activation lifetime, so
 * nothing reacts until install is called again.
 */
package com.jetbrains.rider.debugger.exception

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring2D
import com.jetbrains.rider.services.popups.nova.layouter.AnchoringRect
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.EditorAnchoringRect
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.location
import com.jetbrains.rider.ui.SwingScheduler
import com.jetbrains.rider.ui.components.balloon.SimpleBalloon
import com.jetbrains.rider.ui.components.utils.visibleAreaChanged
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.throttleLast
import java.time.Duration

class AttachedToEditorBalloonController(
    val balloon: SimpleBalloon,
    val editor: EditorEx,
    val startOffset: Int,
    val project: Project,
    val parentLT: Lifetime
) {
    /**
     * Nested under parentLT, so terminating the parent ends every subscription made here.
     */
    private val nestedLifetimeDef = parentLT.createNestedDef()
    val lifetime = nestedLifetimeDef.lifetime
    private val shouldBeShown: IProperty<Boolean> = Property(false)
    private val visibleAreaChanged =
        editor.scrollingModel.visibleAreaChanged()
    private val active = Property(false)
    /**
     * Anchored to the start of startOffset's line; init casts it back to EditorAnchoringRect to
     * watch its rectangle.
     */
    private val anchor: AnchoringRect = EditorAnchoringRect.forBeginningOfLine(lifetime, startOffset, editor)

    private val popupLayouter = createLayouterSource(anchor).createLayouter(lifetime)

    init {
        // The size is copied once here, so later balloon resizes are not passed to the layouter.
        popupLayouter.size.set(balloon.size)

        // view gives a fresh lifetime for each value, and switching to false ends lt, dropping the
        // anchor, scroll and visibility subscriptions made for the previous true value.
        active.view(nestedLifetimeDef.lifetime) { lt, isInstalled ->
            if (!isInstalled) return@view

            (anchor as EditorAnchoringRect).rectangle.advise(lt) {
                updateShouldBeShown()
            }

            val throttleTime = Duration.ofMillis(100)
            // Keeps only the last scroll event in each 100 ms window, on the Swing scheduler, so
            // fast scrolling recomputes visibility at most about ten times a second.
            visibleAreaChanged.throttleLast(throttleTime, SwingScheduler)
                .advise(lt) {
                    updateShouldBeShown()
                }

            // slt ends when the flag changes, removing the layout subscription that showBalloon
            // made for the previous show.
            shouldBeShown.view(lt) { slt, isVisible ->
                if (isVisible)
                    showBalloon(slt)
                else hideBalloon()
            }

        }
    }

    fun install() {
        active.set(true)
    }

    fun uninstall() {
        active.set(false)
    }

    // The balloon is shown only while its anchor line is inside the visible editor area.
    private fun updateShouldBeShown() {
        val yPosition =
            editor.visualPositionToXY(
                editor.offsetToVisualPosition(
                    startOffset
                )
            ).y

        val yVisibleRange = editor.scrollingModel.visibleArea.let {
            it.y..it.y + it.height
        }
        // With visible area y=100 and height=400 (range 100..500) and lineHeight 20, a line at
        // y=85 is shown (100 < 105, 500 > 75), while one at y=80 is hidden (100 < 100 fails).
        shouldBeShown.set(
            yVisibleRange.start < yPosition + editor.lineHeight &&
                    yVisibleRange.endInclusive > yPosition - editor.lineHeight / 2
        )
    }

    /**
     * Does nothing once the controller lifetime has ended; otherwise every non-null layout moves
     * the balloon, and a layout that already exists is applied directly.
     */
    private fun showBalloon(lifetime: Lifetime) {
        if (this.lifetime.isTerminated) return
        balloon.show()
        popupLayouter.layout.adviseNotNull(lifetime) {
            balloon.screenPoint = it.location
        }
        if (popupLayouter.layout.value != null) {
            balloon.screenPoint = popupLayouter.layout.value?.location
        }
    }

    private fun hideBalloon() {
        balloon.hide()
    }

    /**
     * The DockingLayouter gets the anchor rectangle and two anchoring pairs, and the class's
     * simple name goes to the source.
     */
    private fun createLayouterSource(anchor: AnchoringRect) =
        SimplePopupLayouterSource(
            {
                DockingLayouter(
                    it, anchor, listOf(
                        Anchoring2D(
                            Anchoring.FarOutside,
                            Anchoring.FarOutside
                        ),
                        Anchoring2D(Anchoring.FarOutside, Anchoring.NearOutside)
                    ), project
                )
            },
            this::class.java.simpleName
        )
}
