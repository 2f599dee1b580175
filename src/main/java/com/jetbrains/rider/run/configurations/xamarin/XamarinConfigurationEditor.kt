package com.jetbrains.rider.run.configurations.xamarin

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.options.SettingsEditor
import com.jetbrains.rider.run.configurations.controls.RunConfigurationViewModelBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes

/**
 * Base of the Xamarin configuration editors: each createEditor makes a view model on a new
 * lifetime; disposing the editor ends them all.
 */
abstract class XamarinConfigurationEditor<TConfiguration : RunConfiguration, TViewModel : RunConfigurationViewModelBase> : SettingsEditor<TConfiguration>() {
    lateinit var viewModel: TViewModel
    private val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    protected val editorLifetime = SequentialLifetimes(lifetimeDefinition.lifetime)

    override fun disposeEditor() {
        lifetimeDefinition.terminate()
        super.disposeEditor()
    }
}
