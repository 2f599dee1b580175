/*
 * Builds one serializer registry for every model in this package tree. registerSerializersCore
 * hands the same ISerializers instance to each model's register, one after another, starting with
 * IdeRoot itself. No state is kept here; the object only sets the order of the calls. A model left
 * out of this list is never registered through this path, so adding a new model means adding its
 * register call here.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.model.debuggerHelper.DebuggerHelperHostModel
import com.jetbrains.rider.model.dialog.DialogModel
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.model.inspections.InspectionsModel
import com.jetbrains.rider.model.loggers.LoggerModel
import com.jetbrains.rider.model.notifications.RdNotificationsModel
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.model.refactorings.GenerateViewProviderModel
import com.jetbrains.rider.model.refactorings.RefactoringInteractionModel
import com.jetbrains.rider.model.testFramework.MockBackendModel
import com.jetbrains.rider.model.tooltips.TooltipsModel
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.model.uicontext.UiContextModel

object IdeRoot : ISerializersOwner {
    /**
     * The calls run strictly in the listed order and return nothing. If any register call throws,
     * the models after it are skipped, because no call is wrapped in a handler.
     */
    override fun registerSerializersCore(serializers: ISerializers)  {
        // IdeRoot registers itself first, so whatever this call adds is in the registry before any
        // of the models below.
        IdeRoot.register(serializers)
        SolutionModel.register(serializers)
        // Models from sub-packages, such as uiautomation, popups and notifications, are registered
        // the same way as those in this package. The imports above make them reachable by their
        // short names.
        UIAutomationInteractionModel.register(serializers)
        PopupInteractionModel.register(serializers)
        RdNotificationsModel.register(serializers)
        XamarinSettingsHostModel.register(serializers)
        LoggerModel.register(serializers)
        InspectionsModel.register(serializers)
        ShellModel.register(serializers)
        SettingsModel.register(serializers)
        DebugContextActionsHostModel.register(serializers)
        UiContextModel.register(serializers)
        MockBackendModel.register(serializers)
        TooltipsModel.register(serializers)
        BuildModel.register(serializers)
        SettingsViewModel.register(serializers)
        SettingsHelperModel.register(serializers)
        TestModel.register(serializers)
        GenerateViewProviderModel.register(serializers)
        LayersModel.register(serializers)
        HighlighterRegistrationHostModel.register(serializers)
        RefactoringInteractionModel.register(serializers)
        CodeCleanupSettingsModel.register(serializers)
        RdEnsureWritableHandlerModel.register(serializers)
        ServicesUtils.register(serializers)
        ProjectTemplatesModel.register(serializers)
        ActionsModel.register(serializers)
        CodeCleanupModel.register(serializers)
        OptionsUtils.register(serializers)
        MarkupPreviewModel.register(serializers)
        DebuggerHelperHostModel.register(serializers)
        RdShellModel.register(serializers)
        DialogModel.register(serializers)
        TextModel.register(serializers)
        RdActionExecutionContextHost.register(serializers)
        RoslynFrontendModel.register(serializers)
        ConfigurationParametersAccessModel.register(serializers)
        PsiDebuggerHostModel.register(serializers)
        GotoModel.register(serializers)
        RdNuGetHost.register(serializers)
        RdEntityFrameworkHost.register(serializers)
        LiveTemplateModel.register(serializers)
        FileSystemModel.register(serializers)
        DebuggerWorkerConnectionHelperModel.register(serializers)
        StackTraceFilterProvider.register(serializers)
        XdtModel.register(serializers)
        ProjectModelTasks.register(serializers)
        BreakpointHelperHost.register(serializers)
        TodoModel.register(serializers)
        DebugCompletionProvider.register(serializers)
        ProjectModelView.register(serializers)
        CodeStructureTree.register(serializers)
        PsiElementRangeProvider.register(serializers)
        FileTemplateModel.register(serializers)
        DeploymentHost.register(serializers)
        SolutionAnalysisModel.register(serializers)
        FindUsagesModel.register(serializers)
        DiagnosticsModel.register(serializers)
        UnitTestModel.register(serializers)
        TypingAssistModel.register(serializers)
        DotNetActiveRuntimeModel.register(serializers)
        QuickDocHostModel.register(serializers)
        // This is the last call in the chain. Every register here received the identical
        // serializers object, so all listed models end up sharing a single registry rather than
        // holding separate ones.
        RunnableProjectsModel.register(serializers)
    }
    
}
