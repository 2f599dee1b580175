package com.jetbrains.rider.ui.components.layouts

import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.JPanel

/** A panel filled row by row: nextRow starts a row with its first cell, nextColumn adds the next cell. */
class GridPanel : JPanel(GridBagLayout()) {
    class GridPaneConstraints {
        var fillx: Boolean = false
        var span: Int = 1
    }

    private var row = -1
    private var column = 0

    fun nextRow(component: Component, constraints: GridPaneConstraints = GridPaneConstraints()) {
        row++
        column = 0
        nextColumn(component, constraints)
    }

    fun nextColumn(component: Component, constraints: GridPaneConstraints = GridPaneConstraints()) {
        if (row < 0) row = 0
        add(component, GridBagConstraints().apply {
            gridx = column
            gridy = row
            gridwidth = constraints.span
            anchor = GridBagConstraints.LINE_START
            fill = if (constraints.fillx) GridBagConstraints.HORIZONTAL else GridBagConstraints.NONE
            weightx = if (constraints.fillx) 1.0 else 0.0
            insets = Insets(2, 2, 2, 2)
        })
        column += constraints.span
    }
}
