/*
 * Builds a panel telling the user that .NET Core was not detected, with a clickable link to the
 * download page; a new panel is built on every read of component.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.ui.HyperlinkLabel
import com.jetbrains.rider.projectView.actions.projectTemplating.common.InfoProjectTemplateGeneratorBase
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class ReSharperNoDotNetCoreMessage() : InfoProjectTemplateGeneratorBase() {
    override val component: JComponent
        get() {
            val panel = JPanel()
            panel.add(JLabel("Cannot detect .NET Core. Please install .NET Core and restart Rider."))
            val link = "https://www.microsoft.com/net/download/core"
            // The label shows the URL itself as its text, and setHyperlinkTarget makes a click
            // open that same address.
            val hyperlink = HyperlinkLabel(link)
            hyperlink.setHyperlinkTarget(link)
            panel.add(hyperlink)
            return panel
        }
}
