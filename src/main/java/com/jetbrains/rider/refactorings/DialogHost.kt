/*
 * Shows dialogs requested through the UI automation protocol model. Each non-null element set on
 * currentUIElement is checked for being a BeDialog and shown against the current project. It is
 * cleared from the model once the dialog reports a result.
 */
package com.jetbrains.rider.refactorings

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.project
import com.jetbrains.rider.ui.bindableUi.views.showDialog
import com.jetbrains.rider.util.reactive.viewNotNull

class DialogHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    val logger = Logger.getInstance(this::class.java)
    /**
     * Created with this component's lifetime and protocol, so its properties last as long as the
     * component.
     */
    val uiInteractionModel = UIAutomationInteractionModel.create(lifetime, protocol)

    init {
        uiInteractionModel.currentUIElement.viewNotNull(lifetime) { lt, interaction ->
            logger.debug("ui test demo interaction started")
            // Any element that is not a BeDialog is ignored.
            val dialog = interaction as? BeDialog
            if (dialog != null) {
                // Without an open project the dialog is skipped and currentUIElement stays set,
                // because only a dialog result clears it.
                val project = project ?: return@viewNotNull
                dialog.showDialog(project, lt)
                // Once the dialog produces a result, the current element is cleared
                dialog.dialogResult.advise(lt) { _ ->
                    uiInteractionModel.currentUIElement.value = null
                    logger.debug("ui test demo interaction finished")
                }
            }
        }
    }
}
