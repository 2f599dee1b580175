/*
 * Edits an exception breakpoint's filters with Swing controls. loadFrom copies the breakpoint's
 * properties into the controls, and saveTo writes the controls back into the same properties
 * object. updateEnabled keeps the mode and count controls enabled only while the hit-count box is
 * ticked.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel

/** The filters of an exception breakpoint: "just my code" and a hit-count condition. */
class DotNetExceptionBreakpointFiltersPanel : XBreakpointCustomPropertiesPanel<XBreakpoint<DotNetExceptionBreakpointProperties>>() {
    val justMyCode = JCheckBox("Only break on exceptions thrown from my code")
    val hitCountEnabled = JCheckBox("Hit count")
    /**
     * Offers every BreakpointHitCountMode value, so the combo's selected item is always one of
     * them.
     */
    val hitCountMode = JComboBox(BreakpointHitCountMode.values())
    /**
     * The value starts at 0, is limited to 0..Int.MAX_VALUE and steps by 1. The model holds
     * Integers, so the cast to Int in saveTo holds.
     */
    val hitCount = JSpinner(SpinnerNumberModel(0, 0, Int.MAX_VALUE, 1))
    private val panel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(JPanel(FlowLayout(FlowLayout.LEFT)).apply { add(justMyCode) })
        add(JPanel(FlowLayout(FlowLayout.LEFT)).apply { add(hitCountEnabled); add(hitCountMode); add(hitCount) })
    }

    init {
        // A ChangeListener fires on any change to the button model, not only on selection.
        // updateEnabled only recomputes the enabled state from isSelected, so extra calls change
        // nothing.
        hitCountEnabled.addChangeListener { updateEnabled() }
    }

    private fun updateEnabled() {
        hitCountMode.isEnabled = hitCountEnabled.isSelected
        hitCount.isEnabled = hitCountEnabled.isSelected
    }

    override fun getComponent(): JComponent = panel

    override fun loadFrom(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>) {
        // A breakpoint without properties leaves the controls as they are.
        val properties = breakpoint.properties ?: return
        justMyCode.isSelected = properties.justMyCode
        hitCountEnabled.isSelected = properties.hitCountFilterEnabled
        hitCountMode.selectedItem = properties.hitCountMode
        hitCount.value = properties.hitCount
        // Setting isSelected to the value it already has fires no change event, so the enabled
        // state is refreshed here explicitly.
        updateEnabled()
    }

    override fun saveTo(breakpoint: XBreakpoint<DotNetExceptionBreakpointProperties>) {
        // Without properties nothing is saved.
        val properties = breakpoint.properties ?: return
        properties.justMyCode = justMyCode.isSelected
        properties.hitCountFilterEnabled = hitCountEnabled.isSelected
        // The cast holds because the combo holds only hit-count modes.
        properties.hitCountMode = hitCountMode.selectedItem as BreakpointHitCountMode
        properties.hitCount = hitCount.value as Int
    }
}
