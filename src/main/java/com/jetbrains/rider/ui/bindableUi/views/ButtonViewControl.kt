/*
 * Binds a BeButton to a Swing button whose kind depends on its content. Text with an icon gives a
 * JButton, an icon alone gives a 24-pixel toolbar ActionButton, and anything else gives a plain
 * text JButton. Every variant fires the model's click event and follows its enabled property for
 * the binding lifetime.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeIcon
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdButtonRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire

import javax.swing.JButton
import javax.swing.JComponent

class ButtonViewControl(private val iconHost: IconHost) : ViewBinder<BeButton>, IRendererOwner<BeButton> {
    /**
     * Tree-grid cells get a fresh RdButtonRenderer regardless of the model or lifetime.
     */
    override fun getRenderer(lifetime: Lifetime, viewModel: BeButton): ITreeGridRenderer<BeButton> {
        return RdButtonRenderer()
    }

    override fun bind(viewModel: BeButton, lifetime: Lifetime): JComponent {
        val label = viewModel.content as? BeLabel
        // A label's own icon takes precedence; otherwise the content itself must be a BeIcon. For
        // example, a label with text "Run" and an icon yields a JButton, while the same label with
        // empty text yields an ActionButton.
        val icon = label?.icon?.value ?: (viewModel.content as? BeIcon)?.icon
        val toIdeaIcon = icon?.let { it.toIdeaIcon(iconHost) }
        val text = label?.text?.valueOrNull ?: ""

        val jButton = when {
            text.isNotEmpty() && toIdeaIcon != null -> {
                JButton(text, toIdeaIcon).apply {
                    addActionListener {
                        viewModel.click.fire()
                    }
                }
            }
            toIdeaIcon != null -> {
                // The tooltip, or an empty string, becomes the action's name.
                val name = viewModel.tooltip.valueOrNull ?: ""
                val actionObject = object : AnAction(name, "", toIdeaIcon) {
                    override fun actionPerformed(e: AnActionEvent?) {
                        viewModel.click.fire()
                    }

                    override fun update(e: AnActionEvent?) {
                        if (e != null) {
                            // An unset enabled value counts as enabled.
                            e.presentation.isEnabled = viewModel.enabled.valueOrNull ?: true
                        }
                    }
                }
                ActionButton(actionObject, actionObject.templatePresentation, "toolbar", JBUI.size(24))
            }
            else -> {
                JButton(text).apply {
                    addActionListener {
                        viewModel.click.fire()
                    }
                }
            }
        }

        viewModel.enabled.advise(lifetime) {
            jButton.isEnabled = it
        }

        jButton.isRequestFocusEnabled = true
        return jButton
    }
}
