/*
 * Bundles debugger session settings, seven Boolean switches and one Int timeout, into a message
 * that the companion marshaller writes and reads as a flat sequence with no field names or tags.
 * Because nothing in the buffer marks which value is which, write and read must list the fields in
 * the same order, and that order follows the constructor: one Boolean, the Int, then six Booleans.
 * Pretty printing, equality and hashing walk the fields in that same order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The order of these properties is also the encoding order and the hash order, so adding or moving
 * one means changing write, read, print, equals and hashCode together.
 */
data class SessionProperties (
    val allowImplicitTargetInvoke : Boolean,
    val evaluationTimeout : Int,
    val breakOnUserUnhandledExceptions : Boolean,
    val disableJitOptimizationOnModuleLoad : Boolean,
    val enableExternalSourceDebug : Boolean,
    val ignoreMissingSourceFileLocations : Boolean,
    val showFullyQualifiedTypeNames : Boolean,
    val objectFlattenHierarchy : Boolean
) : IPrintable {
    
    companion object : IMarshaller<SessionProperties> {
        override val _type: Class<SessionProperties> = SessionProperties::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionProperties)  {
            buffer.writeBoolean(value.allowImplicitTargetInvoke)
            // The timeout is the only Int and sits second, between the first two Booleans; it is
            // written as given with no range check, so zero or negative values pass through
            // unchanged.
            buffer.writeInt(value.evaluationTimeout)
            buffer.writeBoolean(value.breakOnUserUnhandledExceptions)
            buffer.writeBoolean(value.disableJitOptimizationOnModuleLoad)
            buffer.writeBoolean(value.enableExternalSourceDebug)
            buffer.writeBoolean(value.ignoreMissingSourceFileLocations)
            buffer.writeBoolean(value.showFullyQualifiedTypeNames)
            buffer.writeBoolean(value.objectFlattenHierarchy)
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionProperties  {
            // Each read takes the next value from the buffer, so these locals must be read in the
            // exact order write produced them; swapping two Boolean reads would swap the settings
            // without any error, since both are the same type.
            val allowImplicitTargetInvoke = buffer.readBoolean()
            val evaluationTimeout = buffer.readInt()
            val breakOnUserUnhandledExceptions = buffer.readBoolean()
            val disableJitOptimizationOnModuleLoad = buffer.readBoolean()
            val enableExternalSourceDebug = buffer.readBoolean()
            val ignoreMissingSourceFileLocations = buffer.readBoolean()
            val showFullyQualifiedTypeNames = buffer.readBoolean()
            val objectFlattenHierarchy = buffer.readBoolean()
            // Arguments are positional and follow the constructor order, which maps each local
            // back to its property.
            return SessionProperties(allowImplicitTargetInvoke, evaluationTimeout, breakOnUserUnhandledExceptions, disableJitOptimizationOnModuleLoad, enableExternalSourceDebug, ignoreMissingSourceFileLocations, showFullyQualifiedTypeNames, objectFlattenHierarchy)
        }
        
        
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("SessionProperties (")
        printer.indent {
            print("allowImplicitTargetInvoke = "); allowImplicitTargetInvoke.print(printer); println()
            print("evaluationTimeout = "); evaluationTimeout.print(printer); println()
            print("breakOnUserUnhandledExceptions = "); breakOnUserUnhandledExceptions.print(printer); println()
            print("disableJitOptimizationOnModuleLoad = "); disableJitOptimizationOnModuleLoad.print(printer); println()
            print("enableExternalSourceDebug = "); enableExternalSourceDebug.print(printer); println()
            print("ignoreMissingSourceFileLocations = "); ignoreMissingSourceFileLocations.print(printer); println()
            print("showFullyQualifiedTypeNames = "); showFullyQualifiedTypeNames.print(printer); println()
            print("objectFlattenHierarchy = "); objectFlattenHierarchy.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Null is rejected here too, because null?.javaClass is null and so never equals this
        // class.
        if (other?.javaClass != javaClass) return false
        
        other as SessionProperties
        
        if (allowImplicitTargetInvoke != other.allowImplicitTargetInvoke) return false
        if (evaluationTimeout != other.evaluationTimeout) return false
        if (breakOnUserUnhandledExceptions != other.breakOnUserUnhandledExceptions) return false
        if (disableJitOptimizationOnModuleLoad != other.disableJitOptimizationOnModuleLoad) return false
        if (enableExternalSourceDebug != other.enableExternalSourceDebug) return false
        if (ignoreMissingSourceFileLocations != other.ignoreMissingSourceFileLocations) return false
        if (showFullyQualifiedTypeNames != other.showFullyQualifiedTypeNames) return false
        if (objectFlattenHierarchy != other.objectFlattenHierarchy) return false
        
        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        // Boolean hashes are 1231 for true and 1237 for false, so with allowImplicitTargetInvoke
        // true this step gives 0*31 + 1231 = 1231, and the next multiplies that by 31 and adds the
        // timeout itself.
        __r = __r*31 + allowImplicitTargetInvoke.hashCode()
        __r = __r*31 + evaluationTimeout.hashCode()
        __r = __r*31 + breakOnUserUnhandledExceptions.hashCode()
        __r = __r*31 + disableJitOptimizationOnModuleLoad.hashCode()
        __r = __r*31 + enableExternalSourceDebug.hashCode()
        __r = __r*31 + ignoreMissingSourceFileLocations.hashCode()
        __r = __r*31 + showFullyQualifiedTypeNames.hashCode()
        __r = __r*31 + objectFlattenHierarchy.hashCode()
        return __r
    }
}
