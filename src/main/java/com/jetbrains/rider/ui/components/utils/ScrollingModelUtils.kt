package com.jetbrains.rider.ui.components.utils

import com.intellij.openapi.editor.ScrollingModel
import com.intellij.openapi.editor.event.VisibleAreaListener
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import java.awt.Rectangle

/** Fires the new visible area each time the editor scrolls or resizes, while the advising lifetime lasts. */
fun ScrollingModel.visibleAreaChanged(): ISource<Rectangle> = object : ISource<Rectangle> {
    override fun advise(lifetime: Lifetime, handler: (Rectangle) -> Unit) {
        if (lifetime.isTerminated) return
        val listener = VisibleAreaListener { handler(it.newRectangle) }
        addVisibleAreaListener(listener)
        lifetime.add { removeVisibleAreaListener(listener) }
    }
}
