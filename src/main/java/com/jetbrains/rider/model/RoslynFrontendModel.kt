/*
 * Holds the Roslyn state that is shared as a protocol extension: enabled, ready and error-transfer
 * flags, a list of error strings, and the status bar icon. Each value lives in a private optional
 * property or list and is exposed only through reactive interface types, so callers observe or set
 * values without reaching the concrete framework objects. The two init blocks run in declaration
 * order. The first sets optimizeNested on every child, and the second registers each child under
 * its name in bindableChildren. The companion registers serializers for RoslynSettingsTreeModel,
 * RoslynStatusIcon and RoslynInspectionInSettings.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RoslynFrontendModel private constructor(
    private val _roslynEnabled: RdOptionalProperty<Boolean>,
    private val _roslynReady: RdOptionalProperty<Boolean>,
    private val _transferErrors: RdOptionalProperty<Boolean>,
    private val _roslynErrors: RdList<String>,
    private val _statusBarIcon: RdOptionalProperty<RoslynStatusIcon>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers marshallers for the nested types this model's values can carry, including
         * RoslynStatusIcon, which statusBarIcon uses.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RoslynSettingsTreeModel)
            serializers.register(RoslynStatusIcon)
            serializers.register(RoslynInspectionInSettings)
        }
        
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = RoslynFrontendModel
    override val serializationHash: Long get() = -6064640719891536127L
    
    //fields
    val roslynEnabled: IOptProperty<Boolean> get() = _roslynEnabled
    val roslynReady: IOptProperty<Boolean> get() = _roslynReady
    val transferErrors: IOptProperty<Boolean> get() = _transferErrors
    /**
     * Exposed as a mutable viewable list, so callers can add and remove single error strings
     * rather than only replace the whole list.
     */
    val roslynErrors: IMutableViewableList<String> get() = _roslynErrors
    val statusBarIcon: IOptProperty<RoslynStatusIcon> get() = _statusBarIcon
    //initializer
    init {
        _roslynEnabled.optimizeNested = true
        _roslynReady.optimizeNested = true
        _transferErrors.optimizeNested = true
        _roslynErrors.optimizeNested = true
        _statusBarIcon.optimizeNested = true
    }
    
    init {
        // These names match the public getters and the labels in print, so each value carries one
        // name throughout.
        bindableChildren.add("roslynEnabled" to _roslynEnabled)
        bindableChildren.add("roslynReady" to _roslynReady)
        bindableChildren.add("transferErrors" to _transferErrors)
        bindableChildren.add("roslynErrors" to _roslynErrors)
        bindableChildren.add("statusBarIcon" to _statusBarIcon)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdList<String>(FrameworkMarshallers.String),
        RdOptionalProperty<RoslynStatusIcon>(RoslynStatusIcon)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RoslynFrontendModel (")
        printer.indent {
            print("roslynEnabled = "); _roslynEnabled.print(printer); println()
            print("roslynReady = "); _roslynReady.print(printer); println()
            print("transferErrors = "); _transferErrors.print(printer); println()
            print("roslynErrors = "); _roslynErrors.print(printer); println()
            print("statusBarIcon = "); _statusBarIcon.print(printer); println()
        }
        printer.print(")")
    }
}
