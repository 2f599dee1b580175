package com.jetbrains.rider.services.popups.nova

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ServiceManager
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.impl.DefaultPopupViewModel
import com.jetbrains.rider.services.popups.nova.ui.PopupViewImpl
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal
import java.awt.GraphicsEnvironment
import java.util.EnumSet

/**
 * Application service that shows popup menus: it prepares a view model and, if that leaves
 * something to show, opens a view for it (a headless one in unit tests and without a display).
 * Expanding an item opens the submenu the same way.
 */
class PopupMenus {
    companion object {
        @JvmStatic
        fun getInstance(): PopupMenus = ServiceManager.getService(PopupMenus::class.java)

        val instance: PopupMenus
            @JvmName("instance") get() = getInstance()

        fun getRegularFlags(): EnumSet<ShowFlags> = EnumSet.of(ShowFlags.NO_ITEMS_BANNER_IF_NO_ITEMS)
    }

    private val myViewShown = Signal<PopupView>()

    /** Each view opened, root menus and submenus alike; scripts and tests drive popups through it. */
    val viewShown: ISource<PopupView> get() = myViewShown

    fun createPopupViewModel(parent: PopupViewModel? = null): PopupViewModel = DefaultPopupViewModel(parent)

    /** Builds a view model through build, then shows it; the popup ends with lifetime. */
    fun show(lifetime: Lifetime, flags: EnumSet<ShowFlags>, build: (Lifetime, PopupViewModel) -> Unit): ViewModelStatus {
        val definition = Lifetime.create(lifetime)
        val model = createPopupViewModel()
        build(definition.lifetime, model)
        return show(model, definition, flags)
    }

    fun show(model: PopupViewModel, definition: LifetimeDefinition, flags: EnumSet<ShowFlags> = getRegularFlags()): ViewModelStatus {
        val status = model.initViewModel(flags, definition)
        if (status == ViewModelStatus.Prepared) showView(model, definition, null)
        return status
    }

    private val isHeadless: Boolean
        get() = GraphicsEnvironment.isHeadless() || ApplicationManager.getApplication()?.let { it.isUnitTestMode || it.isHeadlessEnvironment } == true

    private fun showView(model: PopupViewModel, definition: LifetimeDefinition, parent: PopupView?) {
        val view: PopupView =
            if (isHeadless) HeadlessPopupView(definition, model, parent as HeadlessPopupView?)
            else PopupViewImpl(definition, model, parent as PopupViewImpl?)
        model.listModel.filtersCascade.incomingExpand.advise(definition.lifetime) { item ->
            val subDefinition = Lifetime.create(definition.lifetime)
            val subMenu = createPopupViewModel(model)
            model.itemExpanded.fire(ItemExpandedEventArgs(item.key, subMenu))
            if (subMenu.initViewModel(getRegularFlags(), subDefinition) == ViewModelStatus.Prepared)
                showView(subMenu, subDefinition, view)
        }
        view.showUi()
        myViewShown.fire(view)
    }
}
