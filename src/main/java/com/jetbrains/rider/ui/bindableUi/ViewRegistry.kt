package com.jetbrains.rider.ui.bindableUi

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.popups.RdPresentableItemViewModel
import com.jetbrains.rider.model.popups.RdThemedIconViewModel
import com.jetbrains.rider.model.uiautomation.*
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdTextBoxRenderer
import com.jetbrains.rider.ui.bindableUi.protocolViews.PresentableItemView
import com.jetbrains.rider.ui.bindableUi.protocolViews.ThemedIconView
import com.jetbrains.rider.ui.bindableUi.views.*
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

/**
 * Project service that turns backend control models into Swing views: each model class has one
 * binder, found by walking the model's class hierarchy.
 */
class ViewRegistry(private val project: Project) {
    companion object {
        fun getInstance(project: Project?): ViewRegistry =
            ServiceManager.getService(project ?: ProjectManager.getInstance().defaultProject, ViewRegistry::class.java)
    }

    private val iconHost: IconHost by lazy {
        project.getComponent(IconHost::class.java) ?: throw IllegalStateException("Component ${IconHost::class.java} not found in $project")
    }

    private val factories: Map<Class<*>, () -> ViewBinder<*>> =
        mapOf(
            BeButton::class.java to { ButtonViewControl(iconHost) },
            BeCheckbox::class.java to { CheckBoxViewControl() },
            BeCollapsiblePanel::class.java to { CollapsiblePanelControl(project) },
            BeColoredControl::class.java to { ColoredViewControl(project) },
            BeComboBox::class.java to { ComboBoxViewControl(iconHost, project) },
            BeOpenDialogButton::class.java to { DialogButtonViewControl(project) },
            BeGrid::class.java to { GridViewControl(project) },
            BeIcon::class.java to { IconViewControl(iconHost) },
            BeLabel::class.java to { LabelViewControl(iconHost) },
            BeLinkButton::class.java to { LinkButtonViewControl() },
            BePropertyToRadio::class.java to { PropertyToRadioViewControl(project) },
            BeRadioButton::class.java to { RadioButtonViewControl() },
            BeRadioGroup::class.java to { RadioGroupViewControl(iconHost) },
            BeSpacer::class.java to { SpacerViewControl() },
            BeSpinner::class.java to { SpinnerViewControl() },
            BeSplitControl::class.java to { SplitViewControl(project) },
            BeTabbedControl::class.java to { TabbedViewControl(project) },
            BeTextBox::class.java to { TextBoxViewControl() },
            BeTextControl::class.java to { TextControlViewControl(project) },
            BeTreeGrid::class.java to { TreeGridViewControl(iconHost, project) },
            RdPresentableItemViewModel::class.java to { PresentableItemView(iconHost) },
            RdThemedIconViewModel::class.java to { ThemedIconView(iconHost) }
        )

    private val binders = HashMap<Class<*>, ViewBinder<*>>()

    private fun findBinder(clazz: Class<*>): ViewBinder<*>? {
        var c: Class<*>? = clazz
        while (c != null) {
            val key: Class<*> = c
            val factory = factories[key]
            if (factory != null) return binders.getOrPut(key, factory)
            c = key.superclass
        }
        return null
    }

    fun getView(viewModel: ProtoViewModel, lifetime: Lifetime): JComponent {
        @Suppress("UNCHECKED_CAST")
        val binder = findBinder(viewModel.javaClass) as? ViewBinder<ProtoViewModel>
            ?: throw IllegalArgumentException("No view for ${viewModel.javaClass.name}")
        return binder.bind(viewModel, lifetime)
    }

    fun getRenderer(control: BeControl, lifetime: Lifetime): ITreeGridRenderer<BeControl>? {
        @Suppress("UNCHECKED_CAST")
        val owner = findBinder(control.javaClass) as? IRendererOwner<BeControl> ?: return null
        return owner.getRenderer(lifetime, control)
    }

    /** Edits a BeTextBox in a TextBoxControl; inside grids it is drawn by RdTextBoxRenderer. */
    private inner class TextBoxViewControl : ViewBinder<BeTextBox>, IRendererOwner<BeTextBox> {
        override fun bind(viewModel: BeTextBox, lifetime: Lifetime): JComponent =
            TextBoxControl(iconHost, lifetime).apply { init(viewModel) }

        override fun getRenderer(lifetime: Lifetime, viewModel: BeTextBox): ITreeGridRenderer<BeTextBox> =
            RdTextBoxRenderer(iconHost, lifetime)
    }
}
