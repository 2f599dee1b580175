/*
 * Contract for a template's settings UI. It supplies the Swing component, refresh hooks and the
 * expand step that creates the project, plus reactive properties for the validation error and the
 * target directory.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating

import com.jetbrains.rider.util.reactive.IProperty
import java.io.File
import javax.swing.JComponent

interface RiderProjectTemplateGenerator {
    val expandActionName: String
        get() = "Create"

    val component: JComponent
    fun refreshUI()
    fun refreshTransferableModel()
    fun expand()
    val validationError: IProperty<String?>
    val currentDirectory: IProperty<File?>

    companion object {
        val disableExpandTag = "<disable>"
    }
}
