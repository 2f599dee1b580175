/*
 * The popup action model the backend offers for the focused text control, kept while its lifetime
 * lasts.
 */
package com.jetbrains.rider.intentions

import com.jetbrains.rider.model.PopupActionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

class RiderIntentionsState {
    val popupActionModel = Property<PopupActionModel?>(null)

    fun commitNewPopupActionModel(lifetime: Lifetime, model: PopupActionModel) {
        popupActionModel.value = model
        lifetime.add { if (popupActionModel.value === model) popupActionModel.value = null }
    }
}
