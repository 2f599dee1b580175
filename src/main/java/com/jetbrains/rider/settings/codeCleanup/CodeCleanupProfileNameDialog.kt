package com.jetbrains.rider.settings.codeCleanup

import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rider.model.CodeCleanupOptionsPageContent
import javax.swing.JComponent
import javax.swing.JTextField

/** Asks for a cleanup profile's name, starting from [initialName]; [name] is the text entered. */
class CodeCleanupProfileNameDialog(title: String, initialName: String, val viewModel: CodeCleanupOptionsPageContent) : DialogWrapper(true) {
  private val nameField = JTextField(initialName, 30)

  init {
    this.title = title
    init()
  }

  val name: String get() = nameField.text.trim()

  override fun createCenterPanel(): JComponent = nameField
}
