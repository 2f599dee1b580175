/*
 * Binds an IntelliJ toggle action to a reactive boolean property, which is the only source of its
 * selected state. The init subscription mirrors every property change and tags the last
 * presentation seen by update, which also picks the text for the current state.
 */
package com.jetbrains.rider.ui.components.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import javax.swing.Icon

open class RdToggleAction(val selected: IProperty<Boolean>,
                          val lifetime: Lifetime,
                          val text: String?,
                          val textToggled: String?,
                          val icon: Icon?,
                          val textInToolbar: Boolean = false,
                          val enabled : () -> Boolean = { true }) : ToggleAction(text, null, icon) {

	init {
		if (icon == null) {
			this.templatePresentation.hoveredIcon = EmptyIcon.ICON_0
			this.templatePresentation.disabledIcon = EmptyIcon.ICON_0
		}
		// Runs for every value the property takes until the lifetime ends, writing it back through
		// setSelected and storing it as a "selected" client property on the presentation from the
		// latest update, if any.
		selected.advise(lifetime) {
			this.setSelected(null, it)
			presentation?.putClientProperty("selected", it)
		}
	}

	override fun isSelected(e: AnActionEvent?): Boolean {
		return selected.value
	}

	override fun setSelected(e: AnActionEvent?, state: Boolean) {
		selected.set(state)
	}

	override fun displayTextInToolbar(): Boolean {
		return textInToolbar
	}

	private var presentation: Presentation? = null

	override fun update(e: AnActionEvent) {
		presentation = e.presentation
		e.presentation.isEnabled = enabled()
		if (selected.value)
			e.presentation.text = textToggled
		else
			e.presentation.text = text
		// A terminated lifetime overrides the enabled callback, so the action stays disabled once
		// its subscription has ended.
		if (lifetime.isTerminated)
			e.presentation.isEnabled = false
		super.update(e)
	}
}
