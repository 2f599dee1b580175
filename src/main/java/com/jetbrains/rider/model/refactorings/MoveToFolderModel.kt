/*
 * Holds the state of a move-to-folder refactoring page and keeps it in sync through the rd
 * framework. The user-editable inputs, the folder completion list, the state of the create button
 * and the validation messages are reactive properties and signals. The two visibility flags and
 * the element tree are fixed when the model is built. The companion object is the model's
 * marshaller: it writes and reads every field in one fixed order, its own fields first and then
 * those passed up to AbstractPage. The init block registers each reactive child, plus the tree
 * list, under its field name as a bindable child.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor takes every reactive part already built, so both the public constructor
 * and read can supply them. The last four parameters are not stored here; they are handed to
 * AbstractPage.
 */
class MoveToFolderModel private constructor(
    private val _folderName : RdOptionalProperty<String>,
    private val _completionList : RdOptionalProperty<RefactoringCompletionList>,
    private val _createEnabled : RdOptionalProperty<Boolean>,
    private val _createClicked : RdSignal<Unit>,
    val fixNamespacesVisible : Boolean,
    val searchInRelatedFilesVisible : Boolean,
    private val _fixVisibility : RdOptionalProperty<Boolean>,
    private val _fixNamespaces : RdOptionalProperty<Boolean>,
    private val _searchInRelatedFiles : RdOptionalProperty<Boolean>,
    private val _moveToSeparateFiles : RdOptionalProperty<Boolean>,
    val elementsTree : List<MoveToFolderTreeElement>,
    private val _textfieldValidationResult : RdOptionalProperty<String>,
    private val _treeValidationResult : RdOptionalProperty<String>,
    title : String,
    description : String,
    _continueEnabled : RdOptionalProperty<Boolean>,
    _validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * folderName, fixVisibility, fixNamespaces, searchInRelatedFiles and moveToSeparateFiles are
     * exposed as writable IOptProperty. completionList, createEnabled and the validation results
     * are exposed only as IOptPropertyView, so a user of this API can read them but not set them.
     */
    val folderName : IOptProperty<String> get() = _folderName
    val completionList : IOptPropertyView<RefactoringCompletionList> get() = _completionList
    val createEnabled : IOptPropertyView<Boolean> get() = _createEnabled
    /**
     * createClicked is exposed as an ISignal carrying Unit, since the click itself is the only
     * information it has.
     */
    val createClicked : ISignal<Unit> get() = _createClicked
    val fixVisibility : IOptProperty<Boolean> get() = _fixVisibility
    val fixNamespaces : IOptProperty<Boolean> get() = _fixNamespaces
    val searchInRelatedFiles : IOptProperty<Boolean> get() = _searchInRelatedFiles
    val moveToSeparateFiles : IOptProperty<Boolean> get() = _moveToSeparateFiles
    val textfieldValidationResult : IOptPropertyView<String> get() = _textfieldValidationResult
    val treeValidationResult : IOptPropertyView<String> get() = _treeValidationResult

    /**
     * Runs once the primary constructor has stored its fields. optimizeNested is set on every
     * String and Boolean property but not on _completionList, which holds a
     * RefactoringCompletionList, nor on the _createClicked signal.
     */
    init {
        _folderName.optimizeNested = true
        _createEnabled.optimizeNested = true
        _fixVisibility.optimizeNested = true
        _fixNamespaces.optimizeNested = true
        _searchInRelatedFiles.optimizeNested = true
        _moveToSeparateFiles.optimizeNested = true
        _textfieldValidationResult.optimizeNested = true
        _treeValidationResult.optimizeNested = true
        // Each child is added as a name and value pair keyed by its field name. elementsTree goes
        // in as a plain list rather than a reactive property.
        bindableChildren.add("folderName" to _folderName)
        bindableChildren.add("completionList" to _completionList)
        bindableChildren.add("createEnabled" to _createEnabled)
        bindableChildren.add("createClicked" to _createClicked)
        bindableChildren.add("fixVisibility" to _fixVisibility)
        bindableChildren.add("fixNamespaces" to _fixNamespaces)
        bindableChildren.add("searchInRelatedFiles" to _searchInRelatedFiles)
        bindableChildren.add("moveToSeparateFiles" to _moveToSeparateFiles)
        bindableChildren.add("elementsTree" to elementsTree)
        bindableChildren.add("textfieldValidationResult" to _textfieldValidationResult)
        bindableChildren.add("treeValidationResult" to _treeValidationResult)
    }

    /**
     * Used to build a fresh model. It creates new, empty properties and signals, each with the
     * marshaller for its value type: String, Bool, Void for Unit, and the companion objects for
     * RefactoringCompletionList and RefactoringsValidationResult.
     */
    constructor(
        fixNamespacesVisible : Boolean,
        searchInRelatedFilesVisible : Boolean,
        elementsTree : List<MoveToFolderTreeElement>,
        title : String,
        description : String
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<RefactoringCompletionList>(RefactoringCompletionList),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        fixNamespacesVisible,
        searchInRelatedFilesVisible,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        elementsTree,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    /**
     * Because the companion object implements IMarshaller, the class name itself can be passed
     * where a marshaller is expected, as the constructor does with RefactoringCompletionList.
     */
    companion object : IMarshaller<MoveToFolderModel> {
        override val _type: Class<MoveToFolderModel> = MoveToFolderModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveToFolderModel  {
            // Fields must be read in exactly the order write emits them: the id first, then this
            // class's fields, then the inherited page fields. Reading one out of order would shift
            // every later read onto the wrong bytes.
            val id = RdId.read(buffer)
            val _folderName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _completionList = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            val _createEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _createClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The two visibility flags are plain booleans rather than properties, so the receiving
            // side gets their value once and they cannot change afterwards.
            val fixNamespacesVisible = buffer.readBoolean()
            val searchInRelatedFilesVisible = buffer.readBoolean()
            val _fixVisibility = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _fixNamespaces = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _searchInRelatedFiles = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _moveToSeparateFiles = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Each tree element is decoded by MoveToFolderTreeElement.read with the same context
            // and buffer.
            val elementsTree = buffer.readList { MoveToFolderTreeElement.read(ctx, buffer) }
            val _textfieldValidationResult = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _treeValidationResult = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // title and description come after this class's own fields, which matches the order of
            // the private constructor's parameters.
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Calls the private constructor with the properties and signals read from the buffer,
            // so the model keeps those instances instead of creating new ones.
            val res = MoveToFolderModel( _folderName, _completionList, _createEnabled, _createClicked,fixNamespacesVisible
            ,searchInRelatedFilesVisible, _fixVisibility, _fixNamespaces, _searchInRelatedFiles, _moveToSeparateFiles,
            elementsTree, _textfieldValidationResult, _treeValidationResult, title, description, _continueEnabled,
            _validationResult
            )
            // withId attaches the id read at the start.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveToFolderModel) {
            // write mirrors read field by field. The id goes first so that read can restore the
            // model's identity before building it.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._folderName)
            RdOptionalProperty.write(ctx, buffer, value._completionList)
            RdOptionalProperty.write(ctx, buffer, value._createEnabled)
            RdSignal.write(ctx, buffer, value._createClicked)
            // Only the raw values of the visibility flags are written, one boolean each.
            buffer.writeBoolean(value.fixNamespacesVisible)
            buffer.writeBoolean(value.searchInRelatedFilesVisible)
            RdOptionalProperty.write(ctx, buffer, value._fixVisibility)
            RdOptionalProperty.write(ctx, buffer, value._fixNamespaces)
            RdOptionalProperty.write(ctx, buffer, value._searchInRelatedFiles)
            RdOptionalProperty.write(ctx, buffer, value._moveToSeparateFiles)
            // Each element of the tree list is written by MoveToFolderTreeElement.write, the
            // counterpart of the read used for the list above.
            buffer.writeList(value.elementsTree) { MoveToFolderTreeElement.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._textfieldValidationResult)
            RdOptionalProperty.write(ctx, buffer, value._treeValidationResult)
            // The inherited title, description, continueEnabled and validationResult are written
            // last, in the same order read expects them.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    /**
     * Prints every field, including the inherited ones, one per line in an indented block. Each
     * property and signal prints itself, so the text shown for its value depends on its own print.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("MoveToFolderModel (")
        printer.indent {
            print("folderName = "); _folderName.print(printer); println()
            print("completionList = "); _completionList.print(printer); println()
            print("createEnabled = "); _createEnabled.print(printer); println()
            print("createClicked = "); _createClicked.print(printer); println()
            print("fixNamespacesVisible = "); fixNamespacesVisible.print(printer); println()
            print("searchInRelatedFilesVisible = "); searchInRelatedFilesVisible.print(printer); println()
            print("fixVisibility = "); _fixVisibility.print(printer); println()
            print("fixNamespaces = "); _fixNamespaces.print(printer); println()
            print("searchInRelatedFiles = "); _searchInRelatedFiles.print(printer); println()
            print("moveToSeparateFiles = "); _moveToSeparateFiles.print(printer); println()
            print("elementsTree = "); elementsTree.print(printer); println()
            print("textfieldValidationResult = "); _textfieldValidationResult.print(printer); println()
            print("treeValidationResult = "); _treeValidationResult.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        // The closing parenthesis is printed after the indented block, so it lines up with the
        // opening line.
        printer.print(")")
    }
}
