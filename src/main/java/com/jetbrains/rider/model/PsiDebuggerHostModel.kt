/*
 * Declares a protocol extension that carries five remote debugger queries: resolving an expression
 * or a local symbol, finding a symbol's usages, smart-step info, and method offset ranges in the
 * active file. Each query is an RdCall pairing a request type's serializer with a response
 * serializer from the companion. The init block registers every call as a named bindable child, so
 * binding the extension binds all five calls with it. The companion registers the request and
 * response types with the serializers passed to it, and print writes out each call in turn.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.string.PrettyPrinter

class PsiDebuggerHostModel private constructor(
    private val _resolveExpression: RdCall<ResolveExpressionArgs, ResolveExpressionResult?>,
    private val _resolveLocalSymbol: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolResult?>,
    private val _resolveLocalSymbolUsages: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolUsagesResult?>,
    private val _findSmartStepInfo: RdCall<FindSmartStepInfoArg, List<SmartStepInfo>>,
    private val _getActiveFileMethodsOffsets: RdCall<GetActiveFileMethodsOffsetsArg, List<List<RdTextRange>>>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers every argument and result type used by the calls, so messages of those types
         * can be serialized once the extension is bound.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ResolveExpressionArgs)
            serializers.register(ResolveExpressionResult)
            serializers.register(ResolveLocalSymbolArg)
            serializers.register(ResolveLocalSymbolResult)
            serializers.register(ResolveLocalSymbolUsagesResult)
            serializers.register(FindSmartStepInfoArg)
            serializers.register(SmartStepInfo)
            serializers.register(GetActiveFileMethodsOffsetsArg)
        }
        
        
        /**
         * The nullable wrappers let the three resolve calls reply with null instead of a value.
         */
        private val __ResolveExpressionResultNullableSerializer =  ResolveExpressionResult.nullable()
        private val __ResolveLocalSymbolResultNullableSerializer =  ResolveLocalSymbolResult.nullable()
        private val __ResolveLocalSymbolUsagesResultNullableSerializer =  ResolveLocalSymbolUsagesResult.nullable()
        private val __SmartStepInfoListSerializer = SmartStepInfo.list()
        /**
         * The offsets reply is a list of lists of ranges, so the range serializer is wrapped in
         * list() twice.
         */
        private val __RdTextRangeListListSerializer = RdTextRange.list().list()
        
    }
    /**
     * Points the base class at the companion, so type registration goes through
     * registerSerializersCore above.
     */
    override val serializersOwner: ISerializersOwner get() = PsiDebuggerHostModel
    override val serializationHash: Long get() = 3899049389880525350L
    
    //fields
    val resolveExpression: IRdCall<ResolveExpressionArgs, ResolveExpressionResult?> get() = _resolveExpression
    /**
     * The public properties expose only the IRdCall interface and keep the concrete RdCall fields
     * private.
     */
    val resolveLocalSymbol: IRdCall<ResolveLocalSymbolArg, ResolveLocalSymbolResult?> get() = _resolveLocalSymbol
    val resolveLocalSymbolUsages: IRdCall<ResolveLocalSymbolArg, ResolveLocalSymbolUsagesResult?> get() = _resolveLocalSymbolUsages
    val findSmartStepInfo: IRdCall<FindSmartStepInfoArg, List<SmartStepInfo>> get() = _findSmartStepInfo
    val getActiveFileMethodsOffsets: IRdCall<GetActiveFileMethodsOffsetsArg, List<List<RdTextRange>>> get() = _getActiveFileMethodsOffsets
    //constructor
    constructor() : this(
        RdCall(ResolveExpressionArgs, PsiDebuggerHostModel.__ResolveExpressionResultNullableSerializer),
        RdCall(ResolveLocalSymbolArg, PsiDebuggerHostModel.__ResolveLocalSymbolResultNullableSerializer),
        RdCall(ResolveLocalSymbolArg, PsiDebuggerHostModel.__ResolveLocalSymbolUsagesResultNullableSerializer),
        RdCall(FindSmartStepInfoArg, PsiDebuggerHostModel.__SmartStepInfoListSerializer),
        RdCall(GetActiveFileMethodsOffsetsArg, PsiDebuggerHostModel.__RdTextRangeListListSerializer)
        )
    
    //init
    init {
        // Each string becomes the name of its call within the extension when it is bound.
        bindableChildren.add("resolveExpression" to _resolveExpression)
        bindableChildren.add("resolveLocalSymbol" to _resolveLocalSymbol)
        bindableChildren.add("resolveLocalSymbolUsages" to _resolveLocalSymbolUsages)
        bindableChildren.add("findSmartStepInfo" to _findSmartStepInfo)
        bindableChildren.add("getActiveFileMethodsOffsets" to _getActiveFileMethodsOffsets)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PsiDebuggerHostModel (")
        // Inside the indent block the printer is the receiver, so print and println write one
        // indented line per call.
        printer.indent {
            print("resolveExpression = "); _resolveExpression.print(printer); println()
            print("resolveLocalSymbol = "); _resolveLocalSymbol.print(printer); println()
            print("resolveLocalSymbolUsages = "); _resolveLocalSymbolUsages.print(printer); println()
            print("findSmartStepInfo = "); _findSmartStepInfo.print(printer); println()
            print("getActiveFileMethodsOffsets = "); _getActiveFileMethodsOffsets.print(printer); println()
        }
        printer.print(")")
    }
}
