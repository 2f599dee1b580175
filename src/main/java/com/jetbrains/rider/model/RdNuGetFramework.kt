/*
 * Holds a NuGet target framework description as twelve immutable fields and serializes it through
 * the companion marshaller. The buffer carries no field names or tags, so the companion's read and
 * write must visit the fields in the same order and with the same types. equals and hashCode take
 * every field into account, so two instances match only when all twelve values agree. print
 * renders each field on its own indented line inside parentheses, for debugging output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * read passes its values positionally, so this parameter order fixes the order in which read
 * consumes the buffer.
 */
data class RdNuGetFramework(val framework: String, val version: String, val hasProfile: Boolean, val profile: String, val dotNetFrameworkName: String, val isPcl: Boolean, val isPackageBased: Boolean, val allFrameworkVersions: Boolean, val isUnsupported: Boolean, val isAgnostic: Boolean, val isAny: Boolean, val isSpecificFramework: Boolean) : IPrintable {

    // Equal only to instances of exactly the same class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        // The class check above guarantees this cast succeeds.
        other as RdNuGetFramework

        if (framework != other.framework) return false
        if (version != other.version) return false
        if (hasProfile != other.hasProfile) return false
        if (profile != other.profile) return false
        if (dotNetFrameworkName != other.dotNetFrameworkName) return false
        if (isPcl != other.isPcl) return false
        if (isPackageBased != other.isPackageBased) return false
        if (allFrameworkVersions != other.allFrameworkVersions) return false
        if (isUnsupported != other.isUnsupported) return false
        if (isAgnostic != other.isAgnostic) return false
        if (isAny != other.isAny) return false
        if (isSpecificFramework != other.isSpecificFramework) return false

        return true
    }

    /**
     * Starting from 0, each field is folded in as result * 31 + hash in declaration order. After
     * two fields the value is hash(framework) * 31 + hash(version), and overflow wraps silently
     * under Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + framework.hashCode()
        result = result * 31 + version.hashCode()
        result = result * 31 + hasProfile.hashCode()
        result = result * 31 + profile.hashCode()
        result = result * 31 + dotNetFrameworkName.hashCode()
        result = result * 31 + isPcl.hashCode()
        result = result * 31 + isPackageBased.hashCode()
        result = result * 31 + allFrameworkVersions.hashCode()
        result = result * 31 + isUnsupported.hashCode()
        result = result * 31 + isAgnostic.hashCode()
        result = result * 31 + isAny.hashCode()
        result = result * 31 + isSpecificFramework.hashCode()
        return result
    }

    /**
     * Writes a header line, then one "name = value" line per field inside an indent block. It
     * closes with ")" and no trailing newline, so the caller can continue on that line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetFramework (")
        printer.indent {
            print("framework = "); framework.print(printer); println()
            print("version = "); version.print(printer); println()
            print("hasProfile = "); hasProfile.print(printer); println()
            print("profile = "); profile.print(printer); println()
            print("dotNetFrameworkName = "); dotNetFrameworkName.print(printer); println()
            print("isPcl = "); isPcl.print(printer); println()
            print("isPackageBased = "); isPackageBased.print(printer); println()
            print("allFrameworkVersions = "); allFrameworkVersions.print(printer); println()
            print("isUnsupported = "); isUnsupported.print(printer); println()
            print("isAgnostic = "); isAgnostic.print(printer); println()
            print("isAny = "); isAny.print(printer); println()
            print("isSpecificFramework = "); isSpecificFramework.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdNuGetFramework> {
        override val _type: Class<RdNuGetFramework> = RdNuGetFramework::class.java

        /**
         * Reads the fields positionally in constructor order: two strings, one boolean, two
         * strings, then seven booleans. If this order differs from write, every later value is
         * shifted or misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFramework = RdNuGetFramework(
            buffer.readString(),
            buffer.readString(),
            buffer.readBoolean(),
            buffer.readString(),
            buffer.readString(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean()
        )

        /**
         * This method must mirror read exactly. A new field has to be added at the same position
         * in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFramework)  {
            buffer.writeString(value.framework)
            buffer.writeString(value.version)
            buffer.writeBoolean(value.hasProfile)
            buffer.writeString(value.profile)
            buffer.writeString(value.dotNetFrameworkName)
            buffer.writeBoolean(value.isPcl)
            buffer.writeBoolean(value.isPackageBased)
            buffer.writeBoolean(value.allFrameworkVersions)
            buffer.writeBoolean(value.isUnsupported)
            buffer.writeBoolean(value.isAgnostic)
            buffer.writeBoolean(value.isAny)
            buffer.writeBoolean(value.isSpecificFramework)
        }
    }
}
