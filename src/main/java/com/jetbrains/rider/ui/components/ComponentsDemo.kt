/*
 * Builds a demo panel of common Swing controls laid out in several ways: vertical and horizontal
 * MigLayout strips, a label-and-field grid, a flow panel, a toggle group and a toolbar.
 * Construction happens entirely in the init block. The panel exposed as the view holds the
 * vertical strip above the horizontal strip in a grid-bag layout, each aligned to the line start.
 * Toggle buttons made through the helper share one button group.
 */
package com.jetbrains.rider.ui.components

import com.intellij.openapi.ui.ComboBox
import com.jetbrains.rider.ui.components.base.Widget
import com.jetbrains.rider.ui.components.layouts.GridPanel

import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.ButtonGroup
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.JToggleButton
import javax.swing.JToolBar

import net.miginfocom.swing.MigLayout

class ComponentsDemo : Widget<JComponent>
{
    /**
     * Registers each button in the shared group, so selecting one toggle deselects the others in
     * that group.
     */
    private fun createToggleButton(text : String) : JComponent
    {
        val button = JToggleButton(text)
        buttonGroup.add(button)
        return button
    }

    companion object
    {
        private var sharedIndex = 0
    }


    /**
     * Prefers 900 by 600 pixels. The init block fills this panel, and getView returns it.
     */
    private val mainPanel = JPanel(GridBagLayout()).apply {
        preferredSize = Dimension(900, 600)
    }
    private val buttonGroup = ButtonGroup()

    init {
        // flowy stacks the controls vertically. ins 0 and gap 0 remove the insets and the spacing
        // between controls.
        val flowy = JPanel(MigLayout("flowy, ins 0, gap 0")).apply {
            add(JLabel("JLabel"))
            add(ComboBox(arrayOf("Git", "Hg")))
            add(JTextField("JTextField"))
            add(JCheckBox("JCheckBox"))
            add(JButton("Button"))
            add(JRadioButton("JRadioButton"))
            add(JToggleButton("LongJTextFieldy"))
            add(JSpinner())
        }

        // Holds the same controls as the vertical strip, placed in one horizontal row with no
        // insets or gaps.
        val inline = JPanel(MigLayout("ins 0, gap 0")).apply {
            add(JLabel("JLabel"))
            add(ComboBox(arrayOf("Git", "Hg")))
            add(JTextField("JTextField"))
            add(JCheckBox("JCheckBox"))
            add(JButton("Button"))
            add(JRadioButton("JRadioButton"))
            add(JToggleButton("LongJTextFieldy"))
            add(JSpinner())
        }

        // Each nextRow call starts with a label, and the nextColumn calls after it fill the same
        // row.
        val grid = GridPanel().apply {
            nextRow(JLabel("JLabel"))
            nextColumn(JLabel("JLabel"))

            nextRow(JLabel("ComboBox"))
            nextColumn(ComboBox(arrayOf("Git", "Hg")))

            nextRow(JLabel("JTextFieldyg"))
            nextColumn(JTextField("JTextField"))

            nextRow(JLabel("JTextFieldy"))
            nextColumn(JTextField("JTextField"))

            nextRow(JLabel("JCheckBoxy"))
            nextColumn(JCheckBox("JCheckBox"))

            nextRow(JLabel("Button"))
            nextColumn(JButton("Button"))

            nextRow(JLabel("JRadioButtony"))
            nextColumn(JRadioButton("JRadioButton"))

            nextRow(JLabel("LongJTextFieldy"))


            nextColumn(ComboBox<String>(arrayOf("yyy", "aaaaalllll")))
            nextColumn(JTextField("JTextField"))

            nextRow(JLabel("LongComboBox"))
            // span = 2 stretches the combo box across two columns, and fillx widens it to fill
            // them.
            nextColumn(ComboBox<String>(arrayOf("getComponentConstraints", "getLabelConstraints")), GridPanel.GridPaneConstraints().apply {
                fillx = true
                span = 2
            })

            nextRow(JLabel("LongComboBox1"))
            nextColumn(ComboBox<String>(arrayOf("getComponentConstraints", "getLabelConstraints")), GridPanel.GridPaneConstraints().apply {
                fillx = true
                span = 2
            })

            nextRow(JLabel("LongJTextField2"))
            nextColumn(JTextField("JTextField"), GridPanel.GridPaneConstraints().apply {
                fillx = true
            })

            val spinner = JSpinner()

            nextColumn(spinner, GridPanel.GridPaneConstraints().apply {
                fillx = true
            })

        }

        val flow = JPanel(FlowLayout()).apply {
            add(JLabel("JLabel"))
            add(ComboBox(arrayOf("Git", "Hg")))
            add(JSpinner())
            add(JButton("JButton"))
            add(JTextField("JTextFieldy"))
            add(JButton("JButton"))
            add(JButton("JButtony"))
            add(JTextField("JTextField"))
            add(JCheckBox("JCheckBox"))
            add(JButton("JButton"))
            add(JRadioButton("JRadioButton"))
        }

        // The four toggles share the button group buttonGroup, so at most one is selected at a time.
        val toggle = JPanel(MigLayout("ins 0, gap 0")).apply {
            add(createToggleButton("tg 1"))
            add(createToggleButton("tg 2"))
            add(createToggleButton("tg 3"))
            add(createToggleButton("tg 4"))
        }

        val bar = JToolBar().apply {
            add(JButton("butt 1"))
            add(JButton("butt 2"))
            add(JButton("butt 3"))
        }

        // Column 0, row 0 puts the vertical strip at the top, and LINE_START aligns it to the
        // leading edge.
        mainPanel.add(flowy, GridBagConstraints().apply {
            anchor = GridBagConstraints.LINE_START

            gridx = 0
            gridy = 0
        })

        // Row 1 places the horizontal strip directly below the vertical one in the same column.
        mainPanel.add(inline, GridBagConstraints().apply {
            anchor = GridBagConstraints.LINE_START

            gridx = 0
            gridy = 1
        })
    }


    override fun getView(): JComponent = mainPanel
    override fun dispose()
    {

    }
}
