/*
 * Shows a modal dialog asking for a username and password for a named realm, and exposes what was
 * typed only after the user confirms. The constructor sets the title and modality, then calls
 * init(), which builds the content through createCenterPanel(); that call fills usernameField and
 * passwordField. After init() the window is registered with IPermittedModalities for as long as
 * the dialog's disposable lives. Callers call show() and then read username and password, which
 * stay null unless the dialog closed with OK.
 */
package com.jetbrains.rider.nuget.credentials.providers

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.IdeBorderFactory
import com.jetbrains.rider.protocol.IPermittedModalities
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JTextField

class UsernamePasswordDialog(private val realm: String) : DialogWrapper(true)
{
    // Declared before the init block so that the fields set by createCenterPanel() are not reset afterwards
    var usernameField: JTextField? = null
    var passwordField: JPasswordField? = null

    init
    {
        title = "Enter credentials"
        isModal = true
        init()

        // Runs after init(), so the dialog has already been set up when its window is registered,
        // and the registration is scoped to the dialog's disposable.
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(window, disposable)
    }

    /**
     * Returns null when the dialog was cancelled or never shown, and also when createCenterPanel()
     * has not yet filled the field.
     */
    val username: String?
        get() = if (isOK)
        {
            usernameField?.text
        }
        else null

    /**
     * Converts the password characters to a String, with the same null rules as username.
     */
    val password: String?
        get() = if (isOK)
        {
            passwordField?.text
        }
        else null

    /**
     * Lays out a two-column grid: row 0 holds the message across both columns, and rows 1 and 2
     * each hold a label in column 0 and a field in column 1. One GridBagConstraints object is
     * reused for every cell, which works because GridBagLayout copies the constraints on each add.
     * Each block therefore sets gridwidth, gridx, gridy and fill again.
     */
    override fun createCenterPanel(): JComponent?
    {
        val gridBagLayoutPanel = JPanel(GridBagLayout()).also {
            it.setBorder(IdeBorderFactory.createEmptyBorder(3))
            it.size = Dimension(400, 200)
        }

        val gbc = GridBagConstraints()
        gbc.anchor = GridBagConstraints.WEST
        val message = JLabel("Enter credentials for: $realm")
        message.border = IdeBorderFactory.createEmptyBorder(0, 0, 2, 2)
        gbc.gridwidth = 2
        gbc.gridx = 0
        gbc.gridy = 0
        gbc.fill = GridBagConstraints.HORIZONTAL
        gridBagLayoutPanel.add(message, gbc)

        val usernameLabel = JLabel("Username:")
        usernameLabel.border = IdeBorderFactory.createEmptyBorder(0, 0, 2, 2)
        gbc.gridwidth = 1
        gbc.gridx = 0
        gbc.gridy = 1
        gbc.fill = GridBagConstraints.NONE
        gridBagLayoutPanel.add(usernameLabel, gbc)

        val usernameField = JTextField()
        this.usernameField = usernameField
        usernameField.selectAll()
        gbc.gridwidth = 1
        gbc.gridx = 1
        gbc.gridy = 1
        gbc.fill = GridBagConstraints.HORIZONTAL
        gridBagLayoutPanel.add(usernameField, gbc)

        val passwordLabel = JLabel("Password:")
        passwordLabel.border = IdeBorderFactory.createEmptyBorder(0, 0, 2, 2)
        gbc.gridwidth = 1
        gbc.gridx = 0
        gbc.gridy = 2
        gbc.fill = GridBagConstraints.NONE
        gridBagLayoutPanel.add(passwordLabel, gbc)

        val passwordField = JPasswordField()
        this.passwordField = passwordField
        gbc.gridwidth = 1
        gbc.gridx = 1
        gbc.gridy = 2
        gbc.fill = GridBagConstraints.HORIZONTAL
        gridBagLayoutPanel.add(passwordField, gbc)

        return gridBagLayoutPanel
    }

    /**
     * Only OK and Cancel are offered.
     */
    override fun createActions(): Array<Action> = arrayOf(okAction, cancelAction)

    override fun getPreferredFocusedComponent(): JComponent?
    {
        // Falls back to the default focus target if the username field has not been created yet.
        return usernameField ?: super.getPreferredFocusedComponent()
    }
}
