/*
 * Holds the inspection profile edited for a cleanup profile. On first access it creates the
 * profile from the model's initial counterpart profile and name, then reuses it. When the model is
 * writable, the holder registers itself as a save listener for the given lifetime. On save it
 * renames and commits the cached profile, serializes it and sends the result through the model's
 * setNewIdeaCounterpartProfile call.
 */
package com.jetbrains.rider.settings.codeCleanup.model

import com.intellij.codeInspection.ex.InspectionProfileModifiableModel
import com.jetbrains.rider.model.CleanupProfileModel
import com.jetbrains.rider.settings.SaveToLayerListener
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault

class InspectionProfileHolder(lifetime: Lifetime, private val model: CleanupProfileModel) : SaveToLayerListener {

    val isReadOnly: Boolean
        get() = model.isReadOnly

    private var cachedProfile: InspectionProfileModifiableModel? = null

    val profile: InspectionProfileModifiableModel
        get() {
            cachedProfile?.apply { return this }
            return deserialize(model.initialIdeaCounterpartProfile, model.profileName.valueOrDefault("")).let {
                InspectionProfileModifiableModel(it)
            }.also { cachedProfile = it }
        }

    init {
        SettingsViewModelHost.currentInstance?.apply {
            if (!this@InspectionProfileHolder.isReadOnly)
                addSaveToLayerListener(lifetime, this@InspectionProfileHolder)
        }
    }

    override fun onSave(layerName: String?) {
        saveProfile()
    }

    private fun saveProfile() {
        // can not save profile if it's read only
        assert(isReadOnly.not())

        // If profile was never read, nothing is cached, so nothing is committed or sent.
        cachedProfile?.apply {
            name = this@InspectionProfileHolder.model.profileName.valueOrDefault("")
            commit()
            serialize(source)?.let {
                this@InspectionProfileHolder.model.setNewIdeaCounterpartProfile.start(it)
            }
        }
    }
}
