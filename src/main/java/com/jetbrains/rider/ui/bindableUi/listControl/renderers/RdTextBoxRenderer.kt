/*
 * Builds and refreshes table-cell components for a BeTextBox model. getNewInstance makes a
 * MigLayout panel holding either an editable TextBoxControl or a plain JLabel, and reset fills
 * that panel from the model each time a cell is drawn or edited. reset overwrites text, borders
 * and colors on every call and never reads what an earlier call left behind.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.ui.bindableUi.views.TextBoxControl
import com.jetbrains.rider.util.lifetime.Lifetime
import net.miginfocom.swing.MigLayout
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class RdTextBoxRenderer(val iconHost: IconHost, val lifetime: Lifetime) :
    MultiRenderer<JPanel, BeTextBox>() {
    override fun getNewInstance(isEditor: Boolean): JPanel {
        // No insets, gaps or visual padding, and fill lets the single child stretch over the whole
        // cell.
        val panel = JPanel(MigLayout("insets 0, gap 0, novisualpadding, fill, left"))
        panel.apply {
            if (isEditor) {
                val textBox = TextBoxControl(iconHost, lifetime)
                textBox.ensureWillComputePreferredSize()
                textBox.border = JBUI.Borders.empty(0)
                // Flags the control for look-and-feel code that reads this client property when
                // styling controls that sit inside table cells.
                textBox.putClientProperty("JComboBox.isTableCellEditor", true)
                textBox.isEnabled = true
                panel.add(textBox.focusTarget, "push, grow, gap 0")
            } else {
                val jLabel = JLabel()
                // MigLayout reads the gap values as left, right, top, bottom, so the label gets 3
                // pixels on its right and 2 below.
                panel.add(
                    jLabel,
                    "push, grow, gap 0 3 0 2"
                )//need to move label a bit to look good
            }
        }
        return panel
    }

    override fun reset(
        model: BeTextBox,
        enabled: Boolean,
        isHighlighted: Boolean,
        tooltip: String?,
        isEditor: Boolean,
        table: JComponent?
    ): JComponent {
        val jPanel = getElement(isEditor)
        if (isEditor) {
            // A panel whose first child is not the expected type is returned unchanged.
            val textBox = jPanel.components.first() as? TextBoxControl ?: return jPanel
            // A missing value becomes empty text, so a reused panel never keeps the previous
            // cell's text.
            val text = model.text.valueOrNull ?: ""
            textBox.setText(text)
            textBox.editor?.border = JBUI.Borders.empty()
            textBox.focusTarget.border = JBUI.Borders.empty()
            textBox.init(model)
        } else {
            val jLabel = jPanel.components.first() as? JLabel ?: return jPanel
            jLabel.text = model.text.valueOrNull ?: ""
            // A JLabel is transparent by default, so opacity is needed for the selection or table
            // background set below to paint.
            jLabel.isOpaque = true
            if (isHighlighted) {
                jLabel.foreground = UIUtil.getTableSelectionForeground()
                jLabel.background = UIUtil.getTableSelectionBackground()
            } else {
                jLabel.background = UIUtil.getTableBackground()
                jLabel.foreground = UIUtil.getTableForeground()
            }
        }
        jPanel.repaint()
        return jPanel
    }

    /**
     * Answers false for every point, whatever model or mode was last set.
     */
    override fun contains(point: Point): Boolean {
        return false
    }

}
