// Stand-in for the host platform's account login dialog of error reporting.
package com.intellij.diagnostic

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import java.awt.Component
import java.awt.GridLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JPasswordField
import javax.swing.JTextField

private const val accountService = "IntelliJ Platform \u2014 JetBrains Account"

/** A login dialog that stores the entered credentials in the password safe on OK. */
fun showJetBrainsAccountDialog(parent: Component, project: Project? = null): DialogWrapper {
  val attributes = CredentialAttributes(accountService)
  val stored = PasswordSafe.getInstance().get(attributes)
  val login = JTextField(stored?.userName)
  val password = JPasswordField(stored?.password)
  return object : DialogWrapper(project, parent, true, IdeModalityType.IDE) {
    init {
      title = "Account"
      init()
    }

    override fun createCenterPanel() = JPanel(GridLayout(2, 2)).apply {
      add(JLabel("Username:")); add(login)
      add(JLabel("Password:")); add(password)
    }

    override fun doOKAction() {
      PasswordSafe.getInstance().set(attributes, Credentials(login.text, password.password))
      super.doOKAction()
    }
  }
}
