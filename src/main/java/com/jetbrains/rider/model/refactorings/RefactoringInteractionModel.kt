/*
 * Defines a protocol extension model with three parts: the refactoring interaction now in
 * progress, a table of pull-tool sessions keyed by integer, and a signal that ends those sessions.
 * The companion fills the serializer table with a marshaller for every type these members or their
 * nested models can carry. `create` then builds an empty instance, gives it an id and binds it to
 * the protocol. The private `RdProperty`, `RdMap` and `RdSignal` back the public interface-typed
 * getters. They are listed as bindable children, so binding the model binds them as well. `print`
 * writes an indented dump of all three.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class RefactoringInteractionModel private constructor(
    private val _currentRefactoring: RdProperty<RefactoringInteraction?>,
    private val _pullToolSessions: RdMap<Int, PullToolSessionModel>,
    private val _terminatePullToolSessions: RdSignal<Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Each call adds one marshaller to the protocol's serializer table. Entries written as
         * `X.marshaller` register a separate marshaller object, while the other entries pass a
         * companion that does its own marshalling. The model's values, and the models nested in
         * them, can only be read or written for types that are registered here or elsewhere in the
         * table.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(MessageBoxOK)
            serializers.register(CheckboxState.marshaller)
            serializers.register(RefactoringsValidationResult)
            serializers.register(RefactoringListViewModel)
            serializers.register(RdPropertyToRadioViewModel)
            serializers.register(TextWithIconModel)
            serializers.register(RdSignalViewModel)
            serializers.register(RdCheckBoxViewModel)
            serializers.register(RdEditableTextViewModel)
            serializers.register(RdReadOnlyTextViewModel)
            serializers.register(RdTextViewModelWithCustomText)
            serializers.register(RdPreviewElement)
            serializers.register(RdParameterElement)
            serializers.register(RdRefactoringsViewModelElement)
            serializers.register(RdCodePreviewPresentation)
            serializers.register(RdListViewModelElementWithChildren)
            serializers.register(RdDeclaredElementViewModelElement)
            serializers.register(RdEnumValuesModel)
            serializers.register(RdSelectionCollection)
            serializers.register(ConflictsPageModel)
            serializers.register(ConflictsMovePageModel)
            serializers.register(DerivedRenamePageModel)
            serializers.register(TextOccurrencesPageModel)
            serializers.register(RelatedElementsPageModel)
            serializers.register(WizardForm)
            serializers.register(RefactoringInteraction)
            serializers.register(RenameInitialPage)
            serializers.register(RdRenameOverloadsViewModel)
            serializers.register(BulkRenameModel)
            serializers.register(InlineMethodPageModel)
            serializers.register(InlineParameterInvocationsModel)
            serializers.register(RdInvertBooleanPresentation)
            serializers.register(InlineParameterRdModel)
            serializers.register(SafeDeleteInheritorsPageModel)
            serializers.register(SafeDeleteDeleteFilesModel)
            serializers.register(SafeDeleteReplaceTypeUsagesModel)
            serializers.register(SafeDeleteOverridableMemberModel)
            serializers.register(SafeDeleteReferenceUsagesModel)
            serializers.register(RdInlineParameterPresentation)
            serializers.register(IntroduceFieldVisibility.marshaller)
            serializers.register(IntroduceFieldModel)
            serializers.register(IntroduceParameterModel)
            serializers.register(EncapsulateFieldModel)
            serializers.register(ExtractInterfaceMemberModel)
            serializers.register(ExtractInterfaceSuperclassModel)
            serializers.register(PullUpMembersModel)
            serializers.register(PushDownMembersModel)
            serializers.register(SelectTypePartModel)
            serializers.register(UseBaseTypeModel)
            serializers.register(PropertyToMethodModel)
            serializers.register(RdTransformParametersPresentation)
            serializers.register(RdMakeNonStaticViewModel)
            serializers.register(RdAdjustNamespacesViewModel)
            serializers.register(RdCopyTypeViewModel)
            serializers.register(RdMoveStaticViewModel)
            serializers.register(RdMoveToFolderViewModel)
            serializers.register(RdMoveTypeToOuterViewModel)
            serializers.register(RdMoveInstanceViewModel)
            serializers.register(RdMoveToNamespaceViewModel)
            serializers.register(RdUseBaseTypeViewModel)
            serializers.register(RdRenameFileViewModel)
            serializers.register(RdMakeStaticViewModel)
            serializers.register(RdPropertyToMethodViewModel)
            serializers.register(RdMethodToPropertyViewModel)
            serializers.register(RdType2PartialViewModel)
            serializers.register(RdIntroduceParameterViewModel)
            serializers.register(RdConflictsViewModel)
            serializers.register(RdFixAccessRightsViewModel)
            serializers.register(RdSafeDeleteFolderViewModel)
            serializers.register(RdExtractParentViewModel)
            serializers.register(RdMoveIntoFileViewModel)
            serializers.register(RdRenameNamespaceViewModel)
            serializers.register(RdConstructorToFactoryViewModel)
            serializers.register(RdMoveUpDownViewModel)
            serializers.register(MethodToPropertyModel)
            serializers.register(RdAnonymousToDeclaredPresentation)
            serializers.register(MoveToNamespaceModel)
            serializers.register(MoveToFolderModel)
            serializers.register(MoveFileRemoveEmptyFileModel)
            serializers.register(MoveStaticMemberModel)
            serializers.register(CopyTypeModel)
            serializers.register(MakeStaticModel)
            serializers.register(ApplyChangeSignatureModel)
            serializers.register(ChangeSignatureRiderModel)
            serializers.register(TypeSuggestionsModel)
            serializers.register(DefaultParameterValueModel)
            serializers.register(ExtractMethodKindModel)
            serializers.register(ExtractMethodOptionsModel)
            serializers.register(ConstructorToFactoryModel)
            serializers.register(AdjustNamespacesModel)
            serializers.register(MoveIntoMatchingFilesModel)
            serializers.register(EmptyPage)
            serializers.register(FeelLucky)
            serializers.register(PullToolSessionModel)
            serializers.register(ConflictList)
            serializers.register(LinkInfo)
            serializers.register(Conflict)
            serializers.register(MoveConflictModel)
            serializers.register(DerivedRenameChange)
            serializers.register(RelatedElementsPageModelNode)
            serializers.register(DynamicSearchType.marshaller)
            serializers.register(InlineParameterParameterModel)
            serializers.register(InlineParameterNewParameterList)
            serializers.register(SafeDeleteReplaceTypeUsagesEnum.marshaller)
            serializers.register(SafeDeleteOverridableMemberEnum.marshaller)
            serializers.register(IntroduceFieldModelSuggestions)
            serializers.register(IntroduceFieldTypeEnum.marshaller)
            serializers.register(IntroduceParameterElementModel)
            serializers.register(ExtractInterfaceSingleMemberModel)
            serializers.register(PullUpTreeElementModel)
            serializers.register(PushDownSingleMemberModel)
            serializers.register(RdMakeStaticOption.marshaller)
            serializers.register(MoveToFolderTreeElement)
            serializers.register(MoveStaticMemberVisibility.marshaller)
            serializers.register(MoveStaticMemberMemberModel)
            serializers.register(MakeStaticModelParamModel)
            serializers.register(MakeStaticOption.marshaller)
            serializers.register(ChangeSignatureItem)
            serializers.register(ChangeSignatureArrows)
            serializers.register(ChangeSignatureParametersModel)
            serializers.register(ChangeSignatureSingleParameterModel)
            serializers.register(TypeSuggestionsElementModel)
            serializers.register(DefaultParameterSelection.marshaller)
            serializers.register(ExtractMethodKind.marshaller)
            serializers.register(ExtractMethodVisibility.marshaller)
            serializers.register(ExtractMethodParameterListModel)
            serializers.register(ExtractMethodParameterModel)
            serializers.register(AdjustNamespacesModelElement)
            serializers.register(PullToolSessionNode)
            serializers.register(ConflictTextFragment)
            serializers.register(DerivedRenameElement)
            serializers.register(ChangeSignatureState.marshaller)
            serializers.register(ChangeSignatureModifierModel.marshaller)
            serializers.register(PullToolSessionNodeChildren)
        }
        
        
        /**
         * Order matters. The root serializers are registered before anything is bound. `identify`
         * must run before `bind` so the model and its children have ids when they attach. The id
         * mixes the fixed string into `RdId.Null`, so the id depends only on the protocol's
         * identity and that string. Two peers with matching identities therefore address the same
         * model.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): RefactoringInteractionModel  {
            IdeRoot.register(protocol.serializers)
            
            return RefactoringInteractionModel().apply {
                identify(protocol.identity, RdId.Null.mix("RefactoringInteractionModel"))
                bind(lifetime, protocol, "RefactoringInteractionModel")
            }
        }
        
        
        /**
         * Wire form of the nullable `currentRefactoring`: a boolean comes first. If it is true, a
         * full `RefactoringInteraction` follows. If it is false, the value is null and nothing
         * more is read. `read` consumes the flag that `writeNullable` puts before the payload, so
         * the two sides must stay paired.
         */
        private val refactoringInteractionNullableSerializer = object : ISerializer<RefactoringInteraction?> {
            
             override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringInteraction? {
                 return if (buffer.readBoolean()) RefactoringInteraction.read(ctx, buffer) else null
             }
            
             override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringInteraction?)  {
                 buffer.writeNullable(value) { RefactoringInteraction.write(ctx, buffer, it)  }
             }
            
        }
        
    }
    /**
     * Points the framework at the companion, so the registrations in `registerSerializersCore` are
     * the set used for this model.
     */
    override val serializersOwner: ISerializersOwner get() = RefactoringInteractionModel
    
    /**
     * A fixed constant. No field of the instance changes it, so every instance reports the same
     * value.
     */
    override val serializationHash: Long get() = 1612741253368062624L
    
    //fields
    val currentRefactoring: IProperty<RefactoringInteraction?> get() = _currentRefactoring
    /**
     * These getters return the same objects as the private backing fields, typed as the reactive
     * interfaces. Code outside the class can subscribe and, for the property and map, change
     * values, but it does not see the concrete protocol types.
     */
    val pullToolSessions: IViewableMap<Int, PullToolSessionModel> get() = _pullToolSessions
    val terminatePullToolSessions: ISignal<Unit> get() = _terminatePullToolSessions
    //initializer
    init {
        // The private no-arg constructor used by `create` builds the children. The property starts
        // as null and uses the flag-prefixed serializer. The map uses the `Int` marshaller for
        // keys and `PullToolSessionModel` for values. The signal carries `Unit` through the `Void`
        // marshaller. Each child is registered under its name here, which is how binding the model
        // reaches it, and these names are the ones the children are known by.
        bindableChildren.add("currentRefactoring" to _currentRefactoring)
        bindableChildren.add("pullToolSessions" to _pullToolSessions)
        bindableChildren.add("terminatePullToolSessions" to _terminatePullToolSessions)
    }
    
    //secondary constructor
    private constructor() : this(
        RdProperty<RefactoringInteraction?>(null, RefactoringInteractionModel.refactoringInteractionNullableSerializer),
        RdMap<Int, PullToolSessionModel>(FrameworkMarshallers.Int, PullToolSessionModel),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is this header line, then one indented `name = value` line per child, then a
        // closing parenthesis with no newline. The parent printer can therefore continue on the
        // same line.
        printer.println("RefactoringInteractionModel (")
        printer.indent {
            // Inside `indent`, the bare `print` and `println` calls go to the printer as receiver,
            // so every line gets the extra indentation.
            print("currentRefactoring = "); _currentRefactoring.print(printer); println()
            print("pullToolSessions = "); _pullToolSessions.print(printer); println()
            print("terminatePullToolSessions = "); _terminatePullToolSessions.print(printer); println()
        }
        printer.print(")")
    }
}
