/*
 * Tracks open popup view models, each paired with the lifetime definition that keeps it alive.
 * Registering adds a removal hook, so the entry disappears when that lifetime ends, and close only
 * has to terminate it. The root is registered under the hierarchy's own definition.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.PopupViewModelHierarchy
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

class PopupViewModelHierarchyImpl(private val definition: LifetimeDefinition, override val root: PopupViewModel) : PopupViewModelHierarchy {
    private val viewModels = mutableMapOf<PopupViewModel, LifetimeDefinition>()

    init {
        registerViewModel(definition, root)
    }

    override fun registerViewModel(definition: LifetimeDefinition, viewModel: PopupViewModel) {
        viewModels[viewModel] = definition

        definition.lifetime.add {
            viewModels.remove(viewModel)
        }
    }

    override fun closeAll() {
        definition.terminate()
        viewModels.clear()
    }

    override fun close(viewModel: PopupViewModel) {
        viewModels[viewModel]?.terminate()
    }
}
