package com.jetbrains.rider.services.popups

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.model.popups.PopupInteractionModel

/** Shows the popup menus backends publish; gives the popup model of the backend serving a context. */
interface IRiderPopupModelHost {
    fun getPopupInteractionModel(dataContext: DataContext): PopupInteractionModel
}
