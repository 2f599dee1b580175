/*
 * Defines the editing contract behind the configurations dialog. The public add, update, copy and
 * remove delegate to the two abstract hooks and then fire changed once, so listeners refresh only
 * after the whole edit.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations

import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire

abstract class EditConfigurationsAndPlatformsViewModel {
    abstract val title: String
    abstract val predefinedPlatforms: Iterable<String>
    abstract val allValues: Set<RdConfigurationAndPlatform>
    abstract val affectAllProjects: Boolean
    /**
     * This class never reads it; the list writes it whenever its selection changes.
     */
    var selectedValue: RdConfigurationAndPlatform? = null
    val changed: Signal<Unit> = Signal.Void()

    fun add(value: RdConfigurationAndPlatform, addToProject: Boolean) {
        addInternal(value, null, addToProject)
        changed.fire()
    }

    /**
     * Renaming adds the new value based on the old one before removing the old one, and the same
     * flag goes to both steps.
     */
    fun update(oldValue: RdConfigurationAndPlatform, newValue: RdConfigurationAndPlatform, updateDefaultConfiguration: Boolean) {
        addInternal(newValue, oldValue, updateDefaultConfiguration)
        removeInternal(oldValue, updateDefaultConfiguration)
        changed.fire()
    }

    /**
     * Unlike update, the old value is kept, so both exist afterwards.
     */
    fun copy(oldValue: RdConfigurationAndPlatform, newValue: RdConfigurationAndPlatform, updateDefaultConfiguration: Boolean) {
        addInternal(newValue, oldValue, updateDefaultConfiguration)
        changed.fire()
    }

    /**
     * The flag passes straight to removeInternal, whose subclass decides what it controls.
     */
    fun remove(oldValue: RdConfigurationAndPlatform, updateDefaultConfiguration: Boolean) {
        removeInternal(oldValue, updateDefaultConfiguration)
        changed.fire()
    }

    protected abstract fun addInternal(newValue: RdConfigurationAndPlatform, baseValue: RdConfigurationAndPlatform?, updateDefaultConfiguration: Boolean)
    protected abstract fun removeInternal(oldValue: RdConfigurationAndPlatform, updateDefaultConfiguration: Boolean)
}
