/*
 * Root protocol extension for the settings model. It owns two optional reactive properties, each
 * holding an OptionsDialog, and its companion registers the marshallers for every type the
 * settings model sends. create first registers the IdeRoot serializers, then builds an instance
 * whose properties start without a value. It then assigns the instance an id mixed from a fixed
 * name and binds it for the given lifetime. The init block lists both properties as named bindable
 * children so they are bound along with the extension, and print writes a nested, indented dump of
 * both.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class SettingsViewModel private constructor(
    private val _optionsDialog: RdOptionalProperty<OptionsDialog>,
    private val _keywordsDialog: RdOptionalProperty<OptionsDialog>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Each type that travels through the protocol's serializers must be registered here before
         * a value of it can be read or written. Enums contribute their separate marshaller
         * objects, while classes register their companion objects.
         */
        @Suppress("DEPRECATION")
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(BoolOptionItem)
            serializers.register(IntOptionItem)
            serializers.register(StringOptionItem)
            serializers.register(RichTextOptionItem)
            serializers.register(ComboOptionItem)
            serializers.register(PathChooserType.marshaller)
            serializers.register(StringSetOptionItem)
            serializers.register(FileAndFolderSetOptionItem)
            serializers.register(TwoSidedOptionItem)
            serializers.register(PathChooserOptionItem)
            serializers.register(RadioButtonOptionItem)
            serializers.register(AutomationOptionItem)
            serializers.register(SimpleOptionsPageContent)
            serializers.register(CodeCleanupProfileCloneRequest)
            serializers.register(CodeCleanupOptionsPageContent)
            serializers.register(CompositeSimpleOptionsPageContent)
            serializers.register(NamingStyleKinds.marshaller)
            serializers.register(StyleItemState.marshaller)
            serializers.register(NamingRule)
            serializers.register(NamingPolicy)
            serializers.register(NamingRuleItem)
            serializers.register(NamingPageContent)
            serializers.register(EnumWithValue)
            serializers.register(RdColor)
            serializers.register(SeverityElement)
            serializers.register(Severity)
            serializers.register(CodeStyleGroupOption)
            serializers.register(CodeStyleBoolOption)
            serializers.register(CodeStyleEnumOption)
            serializers.register(FlaggedEnumOptionValue)
            serializers.register(CodeStyleFlaggedEnumOption)
            serializers.register(CodeStyleNumericOption)
            serializers.register(CodeStyleStringOption)
            serializers.register(OrderedCollection)
            serializers.register(CodeStyleOrderedCollectionOption)
            serializers.register(CodeStyleCodePreview)
            serializers.register(CodeStyleDiffPreview)
            serializers.register(CodeStyleDescriptionPreview)
            serializers.register(CodeStyleNonePreview)
            serializers.register(CodeStyleEditorConfigNotification)
            serializers.register(CodeStylePageContent)
            serializers.register(SingleInspectionModel)
            serializers.register(CompoundInspectionModel)
            serializers.register(InspectionSeverityPageContent)
            serializers.register(SymbolServersPage)
            serializers.register(ContextActionsPageContent)
            serializers.register(RdCSharpNullCheckingPatternReadOnly)
            serializers.register(RdCSharpNullCheckingPatternEditable)
            serializers.register(RdCSharpNullCheckingPage)
            serializers.register(RdCodeAnnotationsPage)
            serializers.register(SettingsLayer)
            serializers.register(SettingsLayerCollection)
            serializers.register(OptionsPageInfo)
            serializers.register(OptionsPage)
            serializers.register(OptionsDialog)
            serializers.register(RadioButtonGroupItem)
            serializers.register(InspectionLanguageGroupModel)
            serializers.register(ContextActionModel)
            serializers.register(CSharpNullCheckingValidationResult)
            serializers.register(RdCodeAnnotationsNamespace)
            serializers.register(InspectionSeverityGroupModel)
        }
        
        
        /**
         * identify runs before bind, so the extension already carries its id when it is bound
         * under the same constant name.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): SettingsViewModel  {
            IdeRoot.register(protocol.serializers)
            
            return SettingsViewModel().apply {
                // The id passed here depends only on the constant name, so every call to create
                // supplies the same id for a given protocol identity.
                identify(protocol.identity, RdId.Null.mix("SettingsViewModel"))
                bind(lifetime, protocol, "SettingsViewModel")
            }
        }
        
    }
    /**
     * Points back to the companion, so the framework reaches registerSerializersCore through this
     * extension.
     */
    override val serializersOwner: ISerializersOwner get() = SettingsViewModel
    
    /**
     * Fixed constant reported as this model's serialization hash; it is not computed from the
     * fields at runtime.
     */
    override val serializationHash: Long get() = -4485609736256126470L
    
    //fields
    val optionsDialog: IOptProperty<OptionsDialog> get() = _optionsDialog
    val keywordsDialog: IOptProperty<OptionsDialog> get() = _keywordsDialog
    //initializer
    init {
        // Registering the properties under their names makes them bound and unbound together with
        // this extension, and the names label them in the child list.
        bindableChildren.add("optionsDialog" to _optionsDialog)
        bindableChildren.add("keywordsDialog" to _keywordsDialog)
    }
    
    /**
     * Both properties use the OptionsDialog companion as their value marshaller and start empty,
     * so readers of optionsDialog and keywordsDialog see no value until one is set.
     */
    private constructor() : this(
        RdOptionalProperty(OptionsDialog),
        RdOptionalProperty(OptionsDialog)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output has the form "SettingsViewModel (", then one indented line per property, then a
        // closing parenthesis.
        printer.println("SettingsViewModel (")
        printer.indent {
            print("optionsDialog = "); _optionsDialog.print(printer); println()
            print("keywordsDialog = "); _keywordsDialog.print(printer); println()
        }
        printer.print(")")
    }
    
}
