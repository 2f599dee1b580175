/*
 * Defines the root extension model, which holds a map of Solution values keyed by integer and an
 * optional boolean, and it registers a marshaller for every type the model can carry. Callers get
 * an instance only through create. Create first registers serializers on the protocol's serializer
 * set, then gives the model an identity derived from its name, and then binds it for the given
 * lifetime. The private no-argument constructor builds the two reactive members. The init blocks
 * list them as bindable children, and public getters expose them through interface types. Print
 * renders both members as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private and takes children that are already built. Instances
 * therefore come only from the private no-argument constructor, which create calls.
 */
class SolutionModel private constructor(
    private val _solutions: RdMap<Int, Solution>,
    private val _hasBackedSolution: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Serializers owner of this model, reached through serializersOwner. Types that expose a
         * separate marshaller property register that property. Every other type registers its
         * companion object directly. This lets values of each listed type be written to and read
         * from the protocol.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(EditableEntityId)
            serializers.register(DocOffsetAndVirtualModel)
            serializers.register(SelectionRange)
            serializers.register(VisibleRange)
            serializers.register(RdTextRange)
            serializers.register(ErrorStripeIndicatorStateEnum.marshaller)
            serializers.register(ErrorStripeIndicatorModel)
            serializers.register(ScrollKind.marshaller)
            serializers.register(ScrollingInfo)
            serializers.register(OriginKind.marshaller)
            serializers.register(TextControlModel)
            serializers.register(TextControlId)
            serializers.register(TextControlSnapshot)
            serializers.register(FrontendTextControl)
            serializers.register(CompletionMode.marshaller)
            serializers.register(CompletionParameters)
            serializers.register(CompletionItem)
            serializers.register(CompletionList)
            serializers.register(CompletionAcceptance)
            serializers.register(CompleteData)
            serializers.register(ItemsToUpdate)
            serializers.register(ToUpdate)
            serializers.register(SummaryInfoItem)
            serializers.register(LookupSummaryInfo)
            serializers.register(CompletionSessionModel)
            serializers.register(SignatureItem)
            serializers.register(ParameterInfoContext)
            serializers.register(ParameterInfoModel)
            serializers.register(ReSharperDaemonStateEnum.marshaller)
            serializers.register(HighlightingSettingsState.marshaller)
            serializers.register(HighlightingSettingsModel)
            serializers.register(RdDaemonModel)
            serializers.register(DocumentVersion)
            serializers.register(NotCalculatedTooltipModel)
            serializers.register(StringTooltipModel)
            serializers.register(HtmlStringTooltipModel)
            serializers.register(TooltipProviderModel)
            serializers.register(DefaultHighlighterModel)
            serializers.register(RdGutterExecutionRequest)
            serializers.register(GutterMarkActionModel)
            serializers.register(GutterMarkHighlighterModel)
            serializers.register(CustomStyleHighlighterModel)
            serializers.register(FoldingHighlighterModel)
            serializers.register(LineMarkerRendererSide.marshaller)
            serializers.register(MouseButtonKind.marshaller)
            serializers.register(SimpleLineMarkerHighlighterModel)
            serializers.register(LineMarkerHighlighterModel)
            serializers.register(LineMarkerActionEvent)
            serializers.register(LineMarkerActionModel)
            serializers.register(HighlighterList)
            serializers.register(HighlighterIdList)
            serializers.register(MarkupDumpInfo)
            serializers.register(RdEmptyMarkupModel)
            serializers.register(RdMarkupModel)
            serializers.register(MarkupDiagnostics)
            serializers.register(AutoPopupResult)
            serializers.register(LastFocusedTextControl)
            serializers.register(EditableEntity)
            serializers.register(RdCommandProcessor)
            serializers.register(EditableEntityCollection)
            serializers.register(PopupActionModel)
            serializers.register(ActionPopupSession)
            serializers.register(RdConfigurationAndPlatform)
            serializers.register(RdSingleFileCustomTool)
            serializers.register(RdOpenExistingSolution)
            serializers.register(RdOpenCreatedSolution)
            serializers.register(RdOpenExistingSolutionAndCollectProjectModelChanges)
            serializers.register(RdProjectModelSinks)
            serializers.register(SolutionProperties)
            serializers.register(SolutionExplorerNavigation)
            serializers.register(ProjectType.marshaller)
            serializers.register(SolutionLifecycle)
            serializers.register(RdFSharpInteractiveHost)
            serializers.register(RdFSharpCompilerServiceHost)
            serializers.register(RdCSharpInteractiveHost)
            serializers.register(RdCustomData)
            serializers.register(GatewayState.marshaller)
            serializers.register(RdTextEditingGateway)
            // Solution is also the value serializer of the solutions map built in the no-argument
            // constructor, so both places rely on the same marshaller.
            serializers.register(Solution)
            serializers.register(RdMakeWritableResultKind.marshaller)
            serializers.register(MakeWritableRequest)
            serializers.register(MakeWritableResponse)
            serializers.register(CompletionItemType.marshaller)
            serializers.register(AdvancedPresentation)
            serializers.register(FocusBehaviour.marshaller)
            serializers.register(SessionState.marshaller)
            serializers.register(Range)
            serializers.register(ModificationSide.marshaller)
            serializers.register(ShouldBeShown.marshaller)
            serializers.register(CompletionTuple)
            serializers.register(CommandDescriptor)
            serializers.register(TextControlTuple)
            serializers.register(LoadResult)
            serializers.register(RdFsiSessionInfo)
            serializers.register(RdCsiSessionInfo)
            serializers.register(DaemonModel)
        }
        
        
        /**
         * Registration on protocol.serializers happens before identify and bind are called on the
         * new instance.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): SolutionModel  {
            IdeRoot.register(protocol.serializers)
            
            return SolutionModel().apply {
                // The id is mixed from the null id and the fixed name "SolutionModel", so it
                // depends only on that name. The same name is then passed to bind.
                identify(protocol.identity, RdId.Null.mix("SolutionModel"))
                bind(lifetime, protocol, "SolutionModel")
            }
        }
        
    }
    /**
     * Points the framework back at the companion object, whose registerSerializersCore holds the
     * registration list above.
     */
    override val serializersOwner: ISerializersOwner get() = SolutionModel
    /**
     * The same constant is returned for every instance; nothing in this class computes it.
     */
    override val serializationHash: Long get() = -7708642481607347711L
    
    //fields
    val solutions: IMutableViewableMap<Int, Solution> get() = _solutions
    /**
     * The solutions getter exposes the map as a mutable viewable map. This getter exposes the
     * optional property only as IOptPropertyView. Both getters return the private fields
     * themselves, not copies.
     */
    val hasBackedSolution: IOptPropertyView<Boolean> get() = _hasBackedSolution
    //initializer
    init {
        // This block runs before the next one, because Kotlin executes init blocks in declaration
        // order. The option is therefore already set when the property is listed as a child.
        _hasBackedSolution.setOptimizeNested(true)
    }
    
    init {
        // Each child is paired with a string key. Because this happens during construction, both
        // children are already listed when create calls bind.
        bindableChildren.add("solutions" to _solutions)
        bindableChildren.add("hasBackedSolution" to _hasBackedSolution)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdMap<Int, Solution>(FrameworkMarshallers.Int as ISerializer<Int>, Solution),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output starts with "SolutionModel (" on its own line, then one line per field inside
        // the indent block, then a closing parenthesis.
        printer.println("SolutionModel (")
        printer.indent {
            // Each field line writes its label, hands the same printer to the child's own print,
            // and then ends the line.
            print("solutions = "); _solutions.print(printer); println()
            print("hasBackedSolution = "); _hasBackedSolution.print(printer); println()
        }
        printer.print(")")
    }
}
