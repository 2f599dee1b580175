/*
 * The error stripe renderer of an editor whose text control carries the backend's daemon indicator:
 * a hidden indicator paints nothing, any other state paints the document's counts.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rider.model.ErrorStripeIndicatorModel
import com.jetbrains.rider.model.ErrorStripeIndicatorStateEnum
import com.jetbrains.rider.util.reactive.IOptPropertyView
import java.awt.Component
import java.awt.Graphics
import java.awt.Rectangle

class RiderTrafficLightRenderer(project: Project, document: Document, file: PsiFile?,
                                private val indicator: IOptPropertyView<ErrorStripeIndicatorModel>) : TrafficLightRenderer(project, document, file) {
    val state: ErrorStripeIndicatorStateEnum? get() = indicator.valueOrNull?.state

    override fun paint(c: Component, g: Graphics, r: Rectangle) {
        if (state != ErrorStripeIndicatorStateEnum.HIDDEN) super.paint(c, g, r)
    }
}
