/*
 * Declares a protocol extension model that offers five dialog requests (colour picker, open one
 * file, open several files, save file, edit text) and one call that validates text. Callers obtain
 * it through create, which registers the IdeRoot serializers, builds an instance, gives it an id
 * and binds it to a lifetime and protocol. The private no-arg constructor builds each endpoint and
 * call with the serializers for its request and response types. The init block adds every member
 * to bindableChildren under its property name, so binding the model also binds each member.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.model.RgbaColor
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class DialogModel private constructor(
    private val _showColorPickerDialog: RdEndpoint<RgbaColor?, RgbaColor?>,
    private val _browseForOpenFile: RdEndpoint<FileDialogParams, RdFileSystemPath?>,
    private val _browseForOpenMultipleFiles: RdEndpoint<FileDialogParams, List<RdFileSystemPath>>,
    private val _browseForSaveFile: RdEndpoint<FileDialogParams, RdFileSystemPath?>,
    private val _editText: RdEndpoint<EditTextRequest, String?>,
    private val _validateCurrentText: RdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers the marshallers of the dialog value types with the given serializers, so that
         * values of these types can be read from and written to the protocol.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ChooseFileType)
            serializers.register(FileDialogParams)
            serializers.register(RdFileSystemPath)
            serializers.register(EditTextRequest)
            serializers.register(EditTextRequestValidationRequest)
            serializers.register(EditTextRequestValidationResponse)
        }
        
        /**
         * Registers the IdeRoot serializers before building the model. Identify runs before bind,
         * so the model already has its id when it is bound. The id comes from mixing the fixed
         * string "DialogModel" into RdId.Null, so every call that uses the same identity yields
         * the same id.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): DialogModel  {
            IdeRoot.register(protocol.serializers)
            
            return DialogModel().apply {
                identify(protocol.identity, RdId.Null.mix("DialogModel"))
                bind(lifetime, protocol, "DialogModel")
            }
        }
        
        /**
         * The nullable and list serializers are built once in the companion and shared by every
         * instance the secondary constructor creates.
         */
        private val __RgbaColorNullableSerializer = RgbaColor.nullable()
        
        private val __RdFileSystemPathNullableSerializer = RdFileSystemPath.nullable()
        
        private val __RdFileSystemPathListSerializer = RdFileSystemPath.list()
        
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        
    }
    override val serializersOwner: ISerializersOwner get() = DialogModel
    override val serializationHash: Long get() = 2927803212298703546L
    
    //fields
    val showColorPickerDialog: RdEndpoint<RgbaColor?, RgbaColor?> get() = _showColorPickerDialog
    /**
     * The open and save file requests both take FileDialogParams but return a nullable path, while
     * the multiple-file request always returns a list, which may be empty.
     */
    val browseForOpenFile: RdEndpoint<FileDialogParams, RdFileSystemPath?> get() = _browseForOpenFile
    val browseForOpenMultipleFiles: RdEndpoint<FileDialogParams, List<RdFileSystemPath>> get() = _browseForOpenMultipleFiles
    val browseForSaveFile: RdEndpoint<FileDialogParams, RdFileSystemPath?> get() = _browseForSaveFile
    val editText: RdEndpoint<EditTextRequest, String?> get() = _editText
    /**
     * Only this member is exposed through the IRdCall interface; the dialog members are exposed as
     * concrete RdEndpoint values.
     */
    val validateCurrentText: IRdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse> get() = _validateCurrentText
    //initializer
    init {
        // Each name must be unique within the model, and each entry ties a member to the model's
        // bind lifecycle; a member left out of this list is not bound with the model.
        bindableChildren.add("showColorPickerDialog" to _showColorPickerDialog)
        bindableChildren.add("browseForOpenFile" to _browseForOpenFile)
        bindableChildren.add("browseForOpenMultipleFiles" to _browseForOpenMultipleFiles)
        bindableChildren.add("browseForSaveFile" to _browseForSaveFile)
        bindableChildren.add("editText" to _editText)
        bindableChildren.add("validateCurrentText" to _validateCurrentText)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdEndpoint(__RgbaColorNullableSerializer, __RgbaColorNullableSerializer),
        RdEndpoint(FileDialogParams, __RdFileSystemPathNullableSerializer),
        RdEndpoint(FileDialogParams, __RdFileSystemPathListSerializer),
        RdEndpoint(FileDialogParams, __RdFileSystemPathNullableSerializer),
        RdEndpoint(EditTextRequest, __StringNullableSerializer),
        RdCall(EditTextRequestValidationRequest, EditTextRequestValidationResponse)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each member on its own indented line, in the same order as the children are
        // registered.
        printer.println("DialogModel (")
        printer.indent {
            print("showColorPickerDialog = "); _showColorPickerDialog.print(printer); println()
            print("browseForOpenFile = "); _browseForOpenFile.print(printer); println()
            print("browseForOpenMultipleFiles = "); _browseForOpenMultipleFiles.print(printer); println()
            print("browseForSaveFile = "); _browseForSaveFile.print(printer); println()
            print("editText = "); _editText.print(printer); println()
            print("validateCurrentText = "); _validateCurrentText.print(printer); println()
        }
        printer.print(")")
    }
}
