/*
 * Describes an open-existing-solution strategy that also carries an optional, reactive change-log
 * file path. The path lives in an RdOptionalProperty, which is serialized with its own read/write
 * before the inherited path and flag. The property is configured and registered as a bindable
 * child during initialization. Outside code sees it only through a read-only view. Callers build
 * instances with the public two-argument constructor, which supplies an empty optional property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The primary constructor is private because it takes the property object itself; only the
 * marshaller and the secondary constructor supply one.
 */
class RdOpenExistingSolutionAndCollectProjectModelChanges private constructor(
    private val _changesLogFile: RdOptionalProperty<String>,
    solutionFilePath: String,
    restorePackages: Boolean
) : RdSolutionOpenStrategy(solutionFilePath, restorePackages)
{
    //companion
    
    companion object : IMarshaller<RdOpenExistingSolutionAndCollectProjectModelChanges> {
        override val _type: Class<RdOpenExistingSolutionAndCollectProjectModelChanges> = RdOpenExistingSolutionAndCollectProjectModelChanges::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenExistingSolutionAndCollectProjectModelChanges  {
            val _id = RdId.read(buffer)
            // The property is decoded with the String marshaller, matching the element type used
            // when the secondary constructor creates it.
            val changesLogFile = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val solutionFilePath = buffer.readString()
            val restorePackages = buffer.readBoolean()
            val result = RdOpenExistingSolutionAndCollectProjectModelChanges(
                changesLogFile,
                solutionFilePath,
                restorePackages
            )
            result.withId(_id)
            return result
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenExistingSolutionAndCollectProjectModelChanges)  {
            value.rdid.write(buffer)
            // Writes the property object, not just its value, so the optional state survives the
            // round trip. Its position before the path must match read.
            RdOptionalProperty.write(ctx, buffer, value._changesLogFile)
            buffer.writeString(value.solutionFilePath)
            buffer.writeBoolean(value.restorePackages)
        }
        
        
    }
    //fields
    val changesLogFile: IOptPropertyView<String> get() = _changesLogFile
    //initializer
    init {
        // Runs for every instance, since both the marshaller and the secondary constructor go
        // through the primary constructor.
        _changesLogFile.optimizeNested = true
    }
    
    init {
        // The name paired with the property identifies it among this object's bindable children.
        // Omitting this line would leave the property serialized but not registered as a child.
        bindableChildren.add("changesLogFile" to _changesLogFile)
    }
    //secondary constructor
    constructor(
        solutionFilePath: String,
        restorePackages: Boolean
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        solutionFilePath,
        restorePackages
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdOpenExistingSolutionAndCollectProjectModelChanges (")
        printer.indent {
            // Prints the property object rather than an unwrapped value, so an unset optional is
            // shown as the property reports it.
            print("changesLogFile = "); _changesLogFile.print(printer); println()
            print("solutionFilePath = "); solutionFilePath.print(printer); println()
            print("restorePackages = "); restorePackages.print(printer); println()
        }
        printer.print(")")
    }
    
}
