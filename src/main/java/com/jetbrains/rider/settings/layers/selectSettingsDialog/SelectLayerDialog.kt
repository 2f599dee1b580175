/*
 * Shows a non-modal dialog with a combo box listing the view model's layers, and reports the
 * user's choice back through the view model's close signal. Choosing an item records that layer's
 * id. OK fires close with the recorded id, Cancel fires close with null, and only after that does
 * the base class close the window.
 */
package com.jetbrains.rider.settings.layers.selectSettingsDialog

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.ListCellRendererWrapper
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.model.LayerId
import com.jetbrains.rider.util.reactive.valueOrDefault
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JComponent
import javax.swing.JList

class SelectLayerDialog(private val viewModel: com.jetbrains.rider.model.SelectLayerDialog) : DialogWrapper(true) {

    /**
     * Set by the combo box's action listener. If it is still null when OK is pressed, OK passes
     * null on, the same as Cancel.
     */
    private var selectedLayerId: LayerId? = null

    init {
        isModal = false
        init()
        preferredSize.width = 500
        preferredSize.height = 500
        title = "Select layer"
    }

    override fun doOKAction() {
        // The view model is notified first, and the base class closes the dialog afterwards.
        viewModel.close.fire(selectedLayerId)

        super.doOKAction()
    }

    override fun doCancelAction() {
        viewModel.close.fire(null)

        super.doCancelAction()
    }

    override fun createCenterPanel(): JComponent? {
        val combobox = ComboBox<Layer>().also {
            it.addActionListener(object : ActionListener {
                override fun actionPerformed(e: ActionEvent) {
                    // selectedItem is typed as Any, so it is cast back to Layer. An empty
                    // selection gives null.
                    selectedLayerId = it.selectedItem?.let { (it as Layer).id }
                }
            })
            it.renderer = object : ListCellRendererWrapper<Layer>() {
                override fun customize(list: JList<*>, value: Layer, index: Int, selected: Boolean, hasFocus: Boolean) {
                    // valueOrDefault supplies a fallback when the name or origin has no value. The
                    // tooltip takes the form "name (origin)".
                    val displayName = value.displayName.valueOrDefault("")
                    setText(displayName)
                    toolTipText = displayName + " (" + value.originText.valueOrDefault("") + ")"
                }
            }
        }

        // Items are added after the listener is attached, so any action event fired while they are
        // added still reaches it.
        viewModel.layers.forEach {
            combobox.addItem(it)
        }

        return combobox
    }
}
