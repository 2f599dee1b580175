/*
 * Groups project-model operations into one remote model for a connection: requests with typed
 * results, maps of sessions keyed by Int, a nested model for .NET Core tasks, and one optional
 * Boolean flag. Each member is kept privately as its concrete Rd type and exposed through a
 * read-only accessor typed as an interface. At construction, every member is added to
 * bindableChildren under a string name, so binding this extension also binds all of its members.
 * The companion object registers the marshaller for each payload type these members carry. print
 * writes the whole member tree for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come only from the no-argument secondary
 * constructor below, which pairs every member with its marshallers. Arguments are passed by
 * position, so the order of these parameters and of that argument list must stay identical;
 * reordering either one silently wires a member to the wrong marshallers.
 */
class ProjectModelTasks private constructor(
    private val _addItem: RdCall<AddItemCommand, ProjectModelTaskResult>,
    private val _addProject: RdCall<AddProjectCommand, ProjectModelTaskResult>,
    private val _addSolutionFolder: RdCall<AddSolutionFolderCommand, ProjectModelTaskResult>,
    private val _copy: RdCall<RdCopyItemsCommand, ProjectModelTaskResult>,
    private val _move: RdCall<RdMoveItemsCommand, ProjectModelTaskResult>,
    private val _remove: RdCall<RemoveCommand, ProjectModelTaskResult>,
    private val _rename: RdCall<RdRenameItemsCommand, ProjectModelTaskResult>,
    private val _exclude: RdCall<ExcludeCommand, ProjectModelTaskResult>,
    private val _unloadProjects: RdCall<UnloadCommand, Unit>,
    private val _reloadProjects: RdCall<ReloadCommand, Unit>,
    private val _reloadProjectAndShowLog: RdCall<ReloadAndShowLogCommand, Unit>,
    private val _executeCustomTool: RdCall<RdExecuteCustomToolCommand, Unit>,
    private val _changeProjectProperties: RdCall<RdChangeProjectPropertiesCommand, Unit>,
    private val _editPropertiesSessions: RdMap<Int, RdEditPropertiesSession>,
    private val _addReferenceSessions: RdMap<Int, RdAddReferenceSession>,
    private val _addWebReferenceSessions: RdMap<Int, RdAddWebReferenceSession>,
    private val _targetFrameworks: RdMap<Int, RdProjectTargetFramework>,
    private val _dumpProjectModel: RdCall<RdProjectModelDumpParams, String>,
    private val _dumpPsiModules: RdCall<Unit, String>,
    private val _dumpTargetFrameworkIds: RdCall<Unit, String>,
    private val _dumpPlatforms: RdCall<Unit, String>,
    private val _getSolutionReloadCounter: RdCall<Unit, Int>,
    val dotNetCoreTasks: RdDotNetCoreTasks,
    private val _dotNetCoreReloading: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers every request, result, session and nested item type that the members carry, so
         * the serializers can handle each one when it appears in a call, map value or nested
         * model. Each payload type is registered once here; a payload type left out of this list
         * has no registered marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdProjectModelDumpParams)
            serializers.register(ProjectModelTaskResult)
            serializers.register(RdCommandRelativeToAfter)
            serializers.register(RdCommandRelativeToBefore)
            serializers.register(AddProjectCommand)
            serializers.register(AddSolutionFolderCommand)
            serializers.register(AddItemCommand)
            serializers.register(RemoveCommand)
            serializers.register(ExcludeCommand)
            serializers.register(RdCopyItemData)
            serializers.register(RdCopyItemsCommand)
            serializers.register(RdMoveItemData)
            serializers.register(RdMoveItemsCommand)
            serializers.register(UnloadCommand)
            serializers.register(ReloadCommand)
            serializers.register(ReloadAndShowLogCommand)
            serializers.register(RdRenameItemData)
            serializers.register(RdRenameItemsCommand)
            serializers.register(RdCreatedItemResult)
            serializers.register(RdExecuteCustomToolCommand)
            serializers.register(RdChangeProjectProperty)
            serializers.register(RdChangeProjectPropertiesCommand)
            serializers.register(RdEditPropertiesSession)
            serializers.register(RdEditPropertyVisibleBinding)
            serializers.register(RdEditPropertyEnableBinding)
            serializers.register(RdEditPropertyCompoundBinding)
            serializers.register(RdEditPropertySeparator)
            serializers.register(RdEditPropertyItemLabel)
            serializers.register(RdEditPropertyItemText)
            serializers.register(RdEditPropertyItemCheck)
            serializers.register(RdEditPropertyItemTextBox)
            serializers.register(RdEditPropertyItemCheckBox)
            serializers.register(RdEditPropertyItemComboBoxValue)
            serializers.register(RdEditPropertyItemComboBox)
            serializers.register(RdEditPropertyMultiList)
            serializers.register(RdEditPropertySection)
            serializers.register(RdEditProjectItemPropertiesContent)
            serializers.register(RdEditPropertiesMessageContent)
            serializers.register(RdEditConfigurationTableRow)
            serializers.register(RdEditConfigurationTable)
            serializers.register(RdEditConfigurationProject)
            serializers.register(RdEditConfigurationView)
            serializers.register(RdEditSolutionPropertiesContent)
            serializers.register(RdEditProjectPropertySectionsTab)
            serializers.register(RdEditProjectPropertyTableTab)
            serializers.register(RdEditProjectPropertyTabGroup)
            serializers.register(RdEditProjectPropertiesContent)
            serializers.register(RdAddReferenceItemGroup)
            serializers.register(RdAddReferenceItem)
            serializers.register(RdAddReferenceSessionItems)
            serializers.register(RdAddReferenceSession)
            serializers.register(RdAddWebReferenceSession)
            serializers.register(RdProjectTargetFramework)
            serializers.register(RdDotNetCoreTasks)
            // These two types are registered through their marshaller property rather than as
            // companion objects, unlike every other entry in this list.
            serializers.register(RdProjectModelDumpFlags.marshaller)
            serializers.register(ProjectModelTaskResultKind.marshaller)
            serializers.register(RdEditConfigurationProjectInfo)
            serializers.register(RdEditPropertyTableRow)
        }
        
        
    }
    //fields
    val addItem: IRdCall<AddItemCommand, ProjectModelTaskResult> get() = _addItem
    // Every accessor returns the same private instance under an interface type: IRdCall for
    // requests, IMutableViewableMap for session maps, and IOptProperty for the flag. Callers
    // therefore never reach the concrete RdCall, RdMap or RdOptionalProperty.
    val addProject: IRdCall<AddProjectCommand, ProjectModelTaskResult> get() = _addProject
    val addSolutionFolder: IRdCall<AddSolutionFolderCommand, ProjectModelTaskResult> get() = _addSolutionFolder
    val copy: IRdCall<RdCopyItemsCommand, ProjectModelTaskResult> get() = _copy
    val move: IRdCall<RdMoveItemsCommand, ProjectModelTaskResult> get() = _move
    val remove: IRdCall<RemoveCommand, ProjectModelTaskResult> get() = _remove
    val rename: IRdCall<RdRenameItemsCommand, ProjectModelTaskResult> get() = _rename
    val exclude: IRdCall<ExcludeCommand, ProjectModelTaskResult> get() = _exclude
    // The unload, reload, custom-tool and property-change calls return Unit. The secondary
    // constructor builds them with FrameworkMarshallers.Void as their result marshaller, so these
    // calls carry no result payload.
    val unloadProjects: IRdCall<UnloadCommand, Unit> get() = _unloadProjects
    val reloadProjects: IRdCall<ReloadCommand, Unit> get() = _reloadProjects
    val reloadProjectAndShowLog: IRdCall<ReloadAndShowLogCommand, Unit> get() = _reloadProjectAndShowLog
    val executeCustomTool: IRdCall<RdExecuteCustomToolCommand, Unit> get() = _executeCustomTool
    val changeProjectProperties: IRdCall<RdChangeProjectPropertiesCommand, Unit> get() = _changeProjectProperties
    // Sessions and target frameworks are stored in maps keyed by an Int id, with values of the
    // matching session or framework type. Because the map is exposed as mutable and viewable,
    // holders of this object can add and remove entries as well as observe them.
    val editPropertiesSessions: IMutableViewableMap<Int, RdEditPropertiesSession> get() = _editPropertiesSessions
    val addReferenceSessions: IMutableViewableMap<Int, RdAddReferenceSession> get() = _addReferenceSessions
    val addWebReferenceSessions: IMutableViewableMap<Int, RdAddWebReferenceSession> get() = _addWebReferenceSessions
    val targetFrameworks: IMutableViewableMap<Int, RdProjectTargetFramework> get() = _targetFrameworks
    // The dump calls return text as a String. Except for dumpProjectModel, which takes
    // RdProjectModelDumpParams, they take no argument, and the secondary constructor builds their
    // argument side with FrameworkMarshallers.Void.
    val dumpProjectModel: IRdCall<RdProjectModelDumpParams, String> get() = _dumpProjectModel
    val dumpPsiModules: IRdCall<Unit, String> get() = _dumpPsiModules
    val dumpTargetFrameworkIds: IRdCall<Unit, String> get() = _dumpTargetFrameworkIds
    val dumpPlatforms: IRdCall<Unit, String> get() = _dumpPlatforms
    // Takes no argument and returns an Int, which the secondary constructor marshals with
    // FrameworkMarshallers.Int.
    val getSolutionReloadCounter: IRdCall<Unit, Int> get() = _getSolutionReloadCounter
    // The flag is optional, so it may hold no value at all rather than true or false.
    val dotNetCoreReloading: IOptProperty<Boolean> get() = _dotNetCoreReloading
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on the property before
        // the next block adds the property to bindableChildren.
        _dotNetCoreReloading.optimizeNested = true
    }
    
    // Each member is added as a pair of a string name and its instance. Every name here equals the
    // name of its public accessor. Every constructor parameter appears exactly once in this block,
    // so a member added to the constructor but missing here is never registered with
    // bindableChildren.
    init {
        bindableChildren.add("addItem" to _addItem)
        bindableChildren.add("addProject" to _addProject)
        bindableChildren.add("addSolutionFolder" to _addSolutionFolder)
        bindableChildren.add("copy" to _copy)
        bindableChildren.add("move" to _move)
        bindableChildren.add("remove" to _remove)
        bindableChildren.add("rename" to _rename)
        bindableChildren.add("exclude" to _exclude)
        bindableChildren.add("unloadProjects" to _unloadProjects)
        bindableChildren.add("reloadProjects" to _reloadProjects)
        bindableChildren.add("reloadProjectAndShowLog" to _reloadProjectAndShowLog)
        bindableChildren.add("executeCustomTool" to _executeCustomTool)
        bindableChildren.add("changeProjectProperties" to _changeProjectProperties)
        bindableChildren.add("editPropertiesSessions" to _editPropertiesSessions)
        bindableChildren.add("addReferenceSessions" to _addReferenceSessions)
        bindableChildren.add("addWebReferenceSessions" to _addWebReferenceSessions)
        bindableChildren.add("targetFrameworks" to _targetFrameworks)
        bindableChildren.add("dumpProjectModel" to _dumpProjectModel)
        bindableChildren.add("dumpPsiModules" to _dumpPsiModules)
        bindableChildren.add("dumpTargetFrameworkIds" to _dumpTargetFrameworkIds)
        bindableChildren.add("dumpPlatforms" to _dumpPlatforms)
        bindableChildren.add("getSolutionReloadCounter" to _getSolutionReloadCounter)
        // Unlike the other entries, dotNetCoreTasks is a public val registered directly. It is a
        // whole nested model, built by RdDotNetCoreTasks(), rather than a single call, map or
        // property.
        bindableChildren.add("dotNetCoreTasks" to dotNetCoreTasks)
        bindableChildren.add("dotNetCoreReloading" to _dotNetCoreReloading)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<AddItemCommand, ProjectModelTaskResult>(AddItemCommand, ProjectModelTaskResult),
        RdCall<AddProjectCommand, ProjectModelTaskResult>(AddProjectCommand, ProjectModelTaskResult),
        RdCall<AddSolutionFolderCommand, ProjectModelTaskResult>(AddSolutionFolderCommand, ProjectModelTaskResult),
        RdCall<RdCopyItemsCommand, ProjectModelTaskResult>(RdCopyItemsCommand, ProjectModelTaskResult),
        RdCall<RdMoveItemsCommand, ProjectModelTaskResult>(RdMoveItemsCommand, ProjectModelTaskResult),
        RdCall<RemoveCommand, ProjectModelTaskResult>(RemoveCommand, ProjectModelTaskResult),
        RdCall<RdRenameItemsCommand, ProjectModelTaskResult>(RdRenameItemsCommand, ProjectModelTaskResult),
        RdCall<ExcludeCommand, ProjectModelTaskResult>(ExcludeCommand, ProjectModelTaskResult),
        RdCall<UnloadCommand, Unit>(UnloadCommand, FrameworkMarshallers.Void),
        RdCall<ReloadCommand, Unit>(ReloadCommand, FrameworkMarshallers.Void),
        RdCall<ReloadAndShowLogCommand, Unit>(ReloadAndShowLogCommand, FrameworkMarshallers.Void),
        RdCall<RdExecuteCustomToolCommand, Unit>(RdExecuteCustomToolCommand, FrameworkMarshallers.Void),
        RdCall<RdChangeProjectPropertiesCommand, Unit>(RdChangeProjectPropertiesCommand, FrameworkMarshallers.Void),
        RdMap<Int, RdEditPropertiesSession>(FrameworkMarshallers.Int, RdEditPropertiesSession),
        RdMap<Int, RdAddReferenceSession>(FrameworkMarshallers.Int, RdAddReferenceSession),
        RdMap<Int, RdAddWebReferenceSession>(FrameworkMarshallers.Int, RdAddWebReferenceSession),
        RdMap<Int, RdProjectTargetFramework>(FrameworkMarshallers.Int, RdProjectTargetFramework),
        RdCall<RdProjectModelDumpParams, String>(RdProjectModelDumpParams, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, Int>(FrameworkMarshallers.Void, FrameworkMarshallers.Int),
        RdDotNetCoreTasks(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output starts with the model name and an opening parenthesis on its own line. Each
        // member follows as one "name = value" line, and a closing parenthesis ends the output.
        printer.println("ProjectModelTasks (")
        // The member lines are written inside printer.indent, so each line is indented one level
        // past the header. The name printed on each line matches the one used in bindableChildren.
        printer.indent {
            print("addItem = "); _addItem.print(printer); println()
            print("addProject = "); _addProject.print(printer); println()
            print("addSolutionFolder = "); _addSolutionFolder.print(printer); println()
            print("copy = "); _copy.print(printer); println()
            print("move = "); _move.print(printer); println()
            print("remove = "); _remove.print(printer); println()
            print("rename = "); _rename.print(printer); println()
            print("exclude = "); _exclude.print(printer); println()
            print("unloadProjects = "); _unloadProjects.print(printer); println()
            print("reloadProjects = "); _reloadProjects.print(printer); println()
            print("reloadProjectAndShowLog = "); _reloadProjectAndShowLog.print(printer); println()
            print("executeCustomTool = "); _executeCustomTool.print(printer); println()
            print("changeProjectProperties = "); _changeProjectProperties.print(printer); println()
            print("editPropertiesSessions = "); _editPropertiesSessions.print(printer); println()
            print("addReferenceSessions = "); _addReferenceSessions.print(printer); println()
            print("addWebReferenceSessions = "); _addWebReferenceSessions.print(printer); println()
            print("targetFrameworks = "); _targetFrameworks.print(printer); println()
            print("dumpProjectModel = "); _dumpProjectModel.print(printer); println()
            print("dumpPsiModules = "); _dumpPsiModules.print(printer); println()
            print("dumpTargetFrameworkIds = "); _dumpTargetFrameworkIds.print(printer); println()
            print("dumpPlatforms = "); _dumpPlatforms.print(printer); println()
            print("getSolutionReloadCounter = "); _getSolutionReloadCounter.print(printer); println()
            print("dotNetCoreTasks = "); dotNetCoreTasks.print(printer); println()
            print("dotNetCoreReloading = "); _dotNetCoreReloading.print(printer); println()
        }
        // The closing parenthesis is printed without a trailing newline, so the code that called
        // print decides what follows it.
        printer.print(")")
    }
    // Returns the companion object, tying this model to the serializer registrations made in
    // registerSerializersCore above.
    override val serializersOwner: ISerializersOwner get() = ProjectModelTasks
    
    // Returns a fixed constant rather than a value computed from the members. Adding, removing or
    // renaming a member therefore leaves this value unchanged unless the constant itself is
    // edited.
    override val serializationHash get() = -6016834405522615399
    
}
