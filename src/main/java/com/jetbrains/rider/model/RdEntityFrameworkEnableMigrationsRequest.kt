/*
 * Defines the request that asks to enable Entity Framework migrations, with three fields of its
 * own and the database connection fields handed up to RdEntityFrameworkRequestWithDatabase. The
 * companion marshaller writes all eleven fields in a fixed order and reads them back in that same
 * order, so a new field must go into read and write at the same position. equals and hashCode give
 * value semantics over every field, and print renders each field on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Only the first three parameters become properties here; the rest go to the base constructor and
 * are later read back through the inherited members.
 */
class RdEntityFrameworkEnableMigrationsRequest (
    val enableAutomaticMigrations: Boolean,
    val migrationsDirectory: String,
    val contextTypeFQN: String,
    migrationsProjectId: Int,
    configFileProjectId: Int,
    connectionName: String?,
    connectionString: String?,
    connectionProviderName: String?,
    force: Boolean?,
    configurationTypeFQN: String?,
    logLevel: RdEntityFrameworkLogLevel
) : RdEntityFrameworkRequestWithDatabase (
    migrationsProjectId,
    configFileProjectId,
    connectionName,
    connectionString,
    connectionProviderName,
    force,
    configurationTypeFQN,
    logLevel
) {
    /**
     * The companion object itself is the marshaller, which is why RdEntityFrameworkHost can
     * register it directly.
     */
    companion object : IMarshaller<RdEntityFrameworkEnableMigrationsRequest> {
        override val _type: Class<RdEntityFrameworkEnableMigrationsRequest> = RdEntityFrameworkEnableMigrationsRequest::class.java
        
        /**
         * Reads consume the buffer strictly in the order write produced it, so reordering either
         * method shifts every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkEnableMigrationsRequest  {
            val enableAutomaticMigrations = buffer.readBoolean()
            val migrationsDirectory = buffer.readString()
            val contextTypeFQN = buffer.readString()
            val migrationsProjectId = buffer.readInt()
            val configFileProjectId = buffer.readInt()
            // nullable values are prefixed with a presence flag
            val connectionName = if (buffer.readBoolean()) buffer.readString() else null
            val connectionString = if (buffer.readBoolean()) buffer.readString() else null
            val connectionProviderName = if (buffer.readBoolean()) buffer.readString() else null
            // A null force and a false force stay distinct: a false flag gives null, while a true
            // flag followed by false gives false.
            val force = if (buffer.readBoolean()) buffer.readBoolean() else null
            val configurationTypeFQN = if (buffer.readBoolean()) buffer.readString() else null
            // enums are sent as their ordinal
            val logLevel = RdEntityFrameworkLogLevel::class.java.enumConstants[buffer.readInt()]
            return RdEntityFrameworkEnableMigrationsRequest(enableAutomaticMigrations, migrationsDirectory, contextTypeFQN, migrationsProjectId, configFileProjectId, connectionName, connectionString, connectionProviderName, force, configurationTypeFQN, logLevel)
        }
        
        /**
         * Mirrors read field by field, so a buffer written here decodes back to an equal request.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkEnableMigrationsRequest)  {
            buffer.writeBoolean(value.enableAutomaticMigrations)
            buffer.writeString(value.migrationsDirectory)
            buffer.writeString(value.contextTypeFQN)
            buffer.writeInt(value.migrationsProjectId)
            buffer.writeInt(value.configFileProjectId)
            buffer.writeNullable(value.connectionName){ buffer.writeString(it) }
            buffer.writeNullable(value.connectionString){ buffer.writeString(it) }
            buffer.writeNullable(value.connectionProviderName){ buffer.writeString(it) }
            buffer.writeNullable(value.force){ buffer.writeBoolean(it) }
            buffer.writeNullable(value.configurationTypeFQN){ buffer.writeString(it) }
            // Writing the ordinal rather than the name means renaming a constant keeps the
            // encoding, but reordering constants changes it.
            buffer.writeInt(value.logLevel.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals an instance of this class.
        if (other?.javaClass != javaClass) return false
        
        other as RdEntityFrameworkEnableMigrationsRequest
        
        if (enableAutomaticMigrations != other.enableAutomaticMigrations) return false
        if (migrationsDirectory != other.migrationsDirectory) return false
        if (contextTypeFQN != other.contextTypeFQN) return false
        if (migrationsProjectId != other.migrationsProjectId) return false
        if (configFileProjectId != other.configFileProjectId) return false
        // Kotlin's == on nullable strings treats two nulls as equal and a null and a non-null as
        // unequal.
        if (connectionName != other.connectionName) return false
        if (connectionString != other.connectionString) return false
        if (connectionProviderName != other.connectionProviderName) return false
        if (force != other.force) return false
        if (configurationTypeFQN != other.configurationTypeFQN) return false
        if (logLevel != other.logLevel) return false
        
        return true
    }
    //hash trait
    override fun hashCode(): Int  {
        // Folds the fields as r = r*31 + hash, with Int overflow wrapping silently; for example,
        // true as the first field gives 0*31 + 1231 = 1231, and the second step adds that field's
        // hash to 1231*31 = 38161.
        var __r = 0
        __r = __r*31 + enableAutomaticMigrations.hashCode()
        __r = __r*31 + migrationsDirectory.hashCode()
        __r = __r*31 + contextTypeFQN.hashCode()
        __r = __r*31 + migrationsProjectId.hashCode()
        __r = __r*31 + configFileProjectId.hashCode()
        // A null field adds 0, so null and a value whose hash is 0 give the same contribution at
        // this step.
        __r = __r*31 + if (connectionName != null) connectionName.hashCode() else 0
        __r = __r*31 + if (connectionString != null) connectionString.hashCode() else 0
        __r = __r*31 + if (connectionProviderName != null) connectionProviderName.hashCode() else 0
        __r = __r*31 + if (force != null) force.hashCode() else 0
        __r = __r*31 + if (configurationTypeFQN != null) configurationTypeFQN.hashCode() else 0
        __r = __r*31 + logLevel.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEntityFrameworkEnableMigrationsRequest (")
        // Inside indent the printer is the receiver, so the bare print and println calls go to the
        // printer and gain its indentation.
        printer.indent {
            print("enableAutomaticMigrations = "); enableAutomaticMigrations.print(printer); println()
            print("migrationsDirectory = "); migrationsDirectory.print(printer); println()
            print("contextTypeFQN = "); contextTypeFQN.print(printer); println()
            print("migrationsProjectId = "); migrationsProjectId.print(printer); println()
            print("configFileProjectId = "); configFileProjectId.print(printer); println()
            print("connectionName = "); connectionName.print(printer); println()
            print("connectionString = "); connectionString.print(printer); println()
            print("connectionProviderName = "); connectionProviderName.print(printer); println()
            print("force = "); force.print(printer); println()
            print("configurationTypeFQN = "); configurationTypeFQN.print(printer); println()
            print("logLevel = "); logLevel.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so a caller that nests this output
        // decides what follows.
        printer.print(")")
    }
}
