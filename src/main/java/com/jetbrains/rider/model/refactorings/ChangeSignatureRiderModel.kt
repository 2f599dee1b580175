/*
 * Describes a change-signature refactoring page that is exchanged over the rd protocol: editable
 * name, return type and proxy option, fixed capability flags, completion lists, the parameter
 * list, a signature preview and a new-item signal. The companion's read rebuilds an instance from
 * the wire through the private constructor, and write emits the same fields in the same order,
 * ending with the title, description, continueEnabled and validationResult inherited from
 * AbstractPage. The public constructor is the local way to create a page and builds every property
 * and signal fresh. The init block then tunes some properties and registers the reactive members
 * as bindable children. print dumps every field in serialization order.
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
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ChangeSignatureRiderModel private constructor(
    private val _newName: RdOptionalProperty<String>,
    private val _returnType: RdOptionalProperty<String>,
    private val _createProxy: RdOptionalProperty<Boolean>,
    val canChangeName: Boolean,
    val canChangeType: Boolean,
    val canChangeParameters: Boolean,
    val canChangeProxy: Boolean,
    val createProxyText: String,
    val modifiersAllowed: Boolean,
    val hadThis: Boolean,
    private val _typeCompletionLists: RdOptionalProperty<RefactoringCompletionList>,
    private val _parameters: RdOptionalProperty<ChangeSignatureParametersModel>,
    val previewLanguage: RdLanguage,
    private val _signaturePreview: RdOptionalProperty<String>,
    private val _newItem: RdSignal<Unit>,
    title: String, description: String, _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion
    
    companion object : IMarshaller<ChangeSignatureRiderModel> {
        override val _type: Class<ChangeSignatureRiderModel> = ChangeSignatureRiderModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureRiderModel  {
            // Every field is read in exactly the order write emits it. Reordering either side
            // would misread all later fields.
            val id = RdId.read(buffer)
            // Reactive members are deserialized as complete property objects through their value
            // marshaller, rather than as bare values.
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val returnType = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val createProxy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // These flags and createProxyText are plain values. They are fixed at construction and
            // never change afterwards.
            val canChangeName = buffer.readBoolean()
            val canChangeType = buffer.readBoolean()
            val canChangeParameters = buffer.readBoolean()
            val canChangeProxy = buffer.readBoolean()
            val createProxyText = buffer.readString()
            val modifiersAllowed = buffer.readBoolean()
            val hadThis = buffer.readBoolean()
            val typeCompletionLists = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
            val parameters = RdOptionalProperty.read(ctx, buffer, ChangeSignatureParametersModel)
            val previewLanguage = RdLanguage.read(ctx, buffer)
            val signaturePreview = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // newItem carries no payload, so it uses the Void marshaller and is typed as Unit.
            val newItem = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The four AbstractPage fields come last on the wire and are passed through to the
            // base constructor.
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The private constructor is used here so that the deserialized properties and signals
            // are kept instead of new empty ones being created.
            val res = ChangeSignatureRiderModel(newName,returnType,createProxy,canChangeName,canChangeType,canChangeParameters,canChangeProxy,createProxyText,modifiersAllowed,hadThis,typeCompletionLists,parameters,previewLanguage,signaturePreview,newItem,title,description,continueEnabled,validationResult)
            res.withId(id)
            return res
        }
        
        /**
         * This is the exact mirror of read. A new field must be added at the same position in both
         * methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureRiderModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._returnType)
            RdOptionalProperty.write(ctx, buffer, value._createProxy)
            buffer.writeBoolean(value.canChangeName)
            buffer.writeBoolean(value.canChangeType)
            buffer.writeBoolean(value.canChangeParameters)
            buffer.writeBoolean(value.canChangeProxy)
            buffer.writeString(value.createProxyText)
            buffer.writeBoolean(value.modifiersAllowed)
            buffer.writeBoolean(value.hadThis)
            RdOptionalProperty.write(ctx, buffer, value._typeCompletionLists)
            RdOptionalProperty.write(ctx, buffer, value._parameters)
            RdLanguage.write(ctx, buffer, value.previewLanguage)
            RdOptionalProperty.write(ctx, buffer, value._signaturePreview)
            RdSignal.write(ctx, buffer, value._newItem)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            // _continueEnabled and _validationResult are inherited from AbstractPage but are
            // serialized here, after title and description.
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    //fields
    
    val newName : IOptProperty<String> get() = _newName
    
    val returnType : IOptProperty<String> get() = _returnType
    
    val createProxy : IOptProperty<Boolean> get() = _createProxy
    
    /**
     * typeCompletionLists, parameters and signaturePreview are exposed only as IOptPropertyView,
     * so code outside this class can observe them but cannot set them through these getters.
     */
    val typeCompletionLists: IOptPropertyView<RefactoringCompletionList> get() = _typeCompletionLists
    
    val parameters: IOptPropertyView<ChangeSignatureParametersModel> get() = _parameters
    
    val signaturePreview : IOptPropertyView<String> get() = _signaturePreview
    
    /**
     * newItem is a payload-free signal, used only as a trigger.
     */
    val newItem : ISignal<Unit> get() = _newItem
    //initializer
    init {
        // optimizeNested is set only on the four properties holding String or Boolean values. The
        // completion-list and parameters properties, which hold model types, are left as they are.
        _newName.optimizeNested = true
        _returnType.optimizeNested = true
        _createProxy.optimizeNested = true
        _signaturePreview.optimizeNested = true
        // Each reactive member is registered under its field name. The plain flags and strings are
        // not registered because they are not reactive.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("returnType" to _returnType)
        bindableChildren.add("createProxy" to _createProxy)
        bindableChildren.add("typeCompletionLists" to _typeCompletionLists)
        bindableChildren.add("parameters" to _parameters)
        bindableChildren.add("signaturePreview" to _signaturePreview)
        bindableChildren.add("newItem" to _newItem)
    }
    
    /**
     * This constructor takes only the fixed values. Every optional property starts with no value,
     * and each property or signal gets the marshaller for its value type. The arguments follow the
     * private constructor's parameter order one for one.
     */
    constructor(
        canChangeName: Boolean,
        canChangeType: Boolean,
        canChangeParameters: Boolean,
        canChangeProxy: Boolean,
        createProxyText: String,
        modifiersAllowed: Boolean,
        hadThis: Boolean,
        previewLanguage: RdLanguage,
        title: String, description: String
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        canChangeName,canChangeType,canChangeParameters,canChangeProxy,createProxyText,modifiersAllowed,hadThis,
        RdOptionalProperty<RefactoringCompletionList>(RefactoringCompletionList),
        RdOptionalProperty<ChangeSignatureParametersModel>(ChangeSignatureParametersModel),
        previewLanguage,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        title,description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    /**
     * print lists the page's own fields and then the inherited ones, in the same order used on the
     * wire.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ChangeSignatureRiderModel (")
        printer.indent {
            print("newName = "); _newName.print(printer); println()
            print("returnType = "); _returnType.print(printer); println()
            print("createProxy = "); _createProxy.print(printer); println()
            print("canChangeName = "); canChangeName.print(printer); println()
            print("canChangeType = "); canChangeType.print(printer); println()
            print("canChangeParameters = "); canChangeParameters.print(printer); println()
            print("canChangeProxy = "); canChangeProxy.print(printer); println()
            print("createProxyText = "); createProxyText.print(printer); println()
            print("modifiersAllowed = "); modifiersAllowed.print(printer); println()
            print("hadThis = "); hadThis.print(printer); println()
            print("typeCompletionLists = "); _typeCompletionLists.print(printer); println()
            print("parameters = "); _parameters.print(printer); println()
            print("previewLanguage = "); previewLanguage.print(printer); println()
            print("signaturePreview = "); _signaturePreview.print(printer); println()
            print("newItem = "); _newItem.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
