/*
 * Holds seven optional reactive properties that together describe a unit test session's options,
 * and binds them as children of this object so they can be kept in sync. The companion marshaller
 * reads an id followed by the seven properties in a fixed order, and writes them back in exactly
 * the same order. Read and write must change together, or every field after the first mismatch is
 * decoded with the wrong marshaller. The public no-argument constructor builds each property with
 * only its value marshaller. The private constructor takes already decoded properties from read.
 * The two init blocks then configure and register whichever set of properties the constructor
 * received.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestSessionOptions private constructor(
    private val _title: com.jetbrains.rider.framework.impl.RdOptionalProperty<String>,
    private val _isIdle: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>,
    private val _isLocked: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>,
    private val _isActive: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>,
    private val _buildPolicy: com.jetbrains.rider.framework.impl.RdOptionalProperty<RdUnitTestBuildPolicy>,
    private val _platformType: com.jetbrains.rider.framework.impl.RdOptionalProperty<RdUnitTestPlatformType>,
    private val _wrapLongLinesInUnitTestSessionOutput: com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdUnitTestSessionOptions> {
        /**
         * Reports the class this marshaller produces, so the serialization context can match
         * values to this marshaller.
         */
        override val _type: Class<RdUnitTestSessionOptions> = RdUnitTestSessionOptions::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionOptions  {
            // The id comes first because write emits rdid before any property. It is reattached by
            // withId at the end so the rebuilt object carries the same identity that was written.
            val _id = RdId.read(buffer)
            // Each property is decoded with the same value marshaller the public constructor gives
            // it: String for the title and Bool for the flags.
            val _title = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isIdle = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isLocked = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isActive = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The two enum-typed properties use their own types' marshallers rather than a
            // framework one.
            val _buildPolicy = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, RdUnitTestBuildPolicy.marshaller)
            val _platformType = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, RdUnitTestPlatformType.marshaller)
            val _wrapLongLinesInUnitTestSessionOutput = com.jetbrains.rider.framework.impl.RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
                        return RdUnitTestSessionOptions(_title, _isIdle, _isLocked, _isActive, _buildPolicy, _platformType, _wrapLongLinesInUnitTestSessionOutput).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionOptions)  {
            // The order here must mirror read: the id first, then title, isIdle, isLocked,
            // isActive, buildPolicy, platformType and wrapLongLinesInUnitTestSessionOutput.
            value.rdid.write(buffer)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._title)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._isIdle)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._isLocked)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._isActive)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._buildPolicy)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._platformType)
            com.jetbrains.rider.framework.impl.RdOptionalProperty.write(ctx, buffer, value._wrapLongLinesInUnitTestSessionOutput)
        }
        
        
    }
    //fields
    val title: IOptProperty<String> get() = _title
    /**
     * Like title, each getter returns the backing property object itself, typed as IOptProperty,
     * so every caller observes and changes the same instance.
     */
    val isIdle: IOptProperty<Boolean> get() = _isIdle
    val isLocked: IOptProperty<Boolean> get() = _isLocked
    val isActive: IOptProperty<Boolean> get() = _isActive
    val buildPolicy: IOptProperty<RdUnitTestBuildPolicy> get() = _buildPolicy
    val platformType: IOptProperty<RdUnitTestPlatformType> get() = _platformType
    val wrapLongLinesInUnitTestSessionOutput: IOptProperty<Boolean> get() = _wrapLongLinesInUnitTestSessionOutput
    //initializer
    init {
        // Runs in the first init block, so all seven properties are flagged before the second
        // block registers them as bindable children.
        _title.optimizeNested = true
        _isIdle.optimizeNested = true
        _isLocked.optimizeNested = true
        _isActive.optimizeNested = true
        _buildPolicy.optimizeNested = true
        _platformType.optimizeNested = true
        _wrapLongLinesInUnitTestSessionOutput.optimizeNested = true
    }
    
    init {
        // Each property is registered under its own field name. Binding this object then binds
        // these children along with it.
        bindableChildren.add("title" to _title)
        bindableChildren.add("isIdle" to _isIdle)
        bindableChildren.add("isLocked" to _isLocked)
        bindableChildren.add("isActive" to _isActive)
        bindableChildren.add("buildPolicy" to _buildPolicy)
        bindableChildren.add("platformType" to _platformType)
        bindableChildren.add("wrapLongLinesInUnitTestSessionOutput" to _wrapLongLinesInUnitTestSessionOutput)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        com.jetbrains.rider.framework.impl.RdOptionalProperty<String>(FrameworkMarshallers.String),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<RdUnitTestBuildPolicy>(RdUnitTestBuildPolicy.marshaller),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<RdUnitTestPlatformType>(RdUnitTestPlatformType.marshaller),
        com.jetbrains.rider.framework.impl.RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output looks like "RdUnitTestSessionOptions (", followed by one indented "name =
        // value" line per property in declaration order, then ")".
        printer.println("RdUnitTestSessionOptions (")
        printer.indent {
            // Each property prints itself through the shared printer, so its text appears at the
            // current indentation.
            print("title = "); _title.print(printer); println()
            print("isIdle = "); _isIdle.print(printer); println()
            print("isLocked = "); _isLocked.print(printer); println()
            print("isActive = "); _isActive.print(printer); println()
            print("buildPolicy = "); _buildPolicy.print(printer); println()
            print("platformType = "); _platformType.print(printer); println()
            print("wrapLongLinesInUnitTestSessionOutput = "); _wrapLongLinesInUnitTestSessionOutput.print(printer); println()
        }
        printer.print(")")
    }
}
