/*
 * Lays out a host field, a port spinner and a listen check box in a two-column grid. Labels go on
 * the left and fields stretch on the right. Callers read and write the public fields and embed
 * rootPanel.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.ui.JBIntSpinner
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * The fields of a Mono remote configuration: host, port, and whether to listen for the agent.
 */
class MonoConnectRemoteForm {
    val hostField = JTextField()
    /**
     * Starts at 50000 and is limited to 0..65535, the TCP port range.
     */
    val portField = JBIntSpinner(50000, 0, 65535)
    val listenForConnectionsBox = JCheckBox("Listen for connections from the debugger agent")
    val rootPanel = JPanel(GridBagLayout())

    init {
        // Each row is built the same way, and a null label leaves column 0 empty.
        fun add(label: String?, field: java.awt.Component, row: Int) {
            val c = GridBagConstraints().apply { gridy = row; insets = Insets(2, 2, 2, 2); anchor = GridBagConstraints.WEST }
            if (label != null) rootPanel.add(JLabel(label), c.apply { gridx = 0 })
            rootPanel.add(field, c.apply { gridx = 1; weightx = 1.0; fill = GridBagConstraints.HORIZONTAL })
        }
        add("Host:", hostField, 0)
        add("Port:", portField, 1)
        add(null, listenForConnectionsBox, 2)
        // An empty filler below row 2 takes the extra height, keeping the rows at the top.
        rootPanel.add(JPanel(), GridBagConstraints().apply { gridy = 3; weighty = 1.0 })
    }
}
