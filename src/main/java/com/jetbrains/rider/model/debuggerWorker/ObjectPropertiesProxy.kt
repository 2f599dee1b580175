/*
 * Describes one value by an int objectId, the value text, an optional type and display name, and
 * thirteen flags about what kind of value it is. As a data class it gets equals, hashCode and copy
 * from those fields. The companion marshaller writes objectId, value, the two optional strings
 * with presence flags, and then the flags in declaration order. Read takes them back in exactly
 * that order, because the flags carry no names on the wire.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Error
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * value is required while type and displayName may be null. No field is checked against another,
 * so isNull and value are stored as given.
 */
data class ObjectPropertiesProxy(
    val objectId: Int,
    val value: String,
    val type: String?,
    val displayName: String?,
    val hasChildren: Boolean,
    val isError: Boolean,
    val isNull: Boolean,
    val isString: Boolean,
    val isGroup: Boolean,
    val isArray: Boolean,
    val isPrimitive: Boolean,
    val isStatic: Boolean,
    val isField: Boolean,
    val isVariable: Boolean,
    val isParameter: Boolean,
    val isReadonly: Boolean,
    val hasRefresh: Boolean
) : IPrintable {
    companion object : IMarshaller<ObjectPropertiesProxy> {
        override val _type: Class<ObjectPropertiesProxy> = ObjectPropertiesProxy::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ObjectPropertiesProxy {
            val objectId = buffer.readInt()
            val value = buffer.readString()
            // Each optional string is a lone flag when null and a flag plus the text otherwise,
            // and type is read before displayName.
            val type = if (buffer.readBoolean()) buffer.readString() else null
            val displayName = if (buffer.readBoolean()) buffer.readString() else null
            // The thirteen flags follow with no separators or names. Swapping two of them here
            // without swapping them in write would silently exchange their meanings.
            val hasChildren = buffer.readBoolean()
            val isError = buffer.readBoolean()
            val isNull = buffer.readBoolean()
            val isString = buffer.readBoolean()
            val isGroup = buffer.readBoolean()
            val isArray = buffer.readBoolean()
            val isPrimitive = buffer.readBoolean()
            val isStatic = buffer.readBoolean()
            val isField = buffer.readBoolean()
            val isVariable = buffer.readBoolean()
            val isParameter = buffer.readBoolean()
            val isReadonly = buffer.readBoolean()
            val hasRefresh = buffer.readBoolean()
            // Arguments are passed by position in the constructor's order, and since most are
            // Booleans, a misplaced one still compiles.
            return ObjectPropertiesProxy(objectId, value, type, displayName, hasChildren, isError, isNull, isString, isGroup, isArray, isPrimitive, isStatic, isField, isVariable, isParameter, isReadonly, hasRefresh)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ObjectPropertiesProxy) {
            // Mirrors read exactly: objectId, value, type, displayName, then the flags from
            // hasChildren to hasRefresh.
            buffer.writeInt(value.objectId)
            buffer.writeString(value.value)
            if (value.type == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.type) }
            if (value.displayName == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.displayName) }
            buffer.writeBoolean(value.hasChildren)
            buffer.writeBoolean(value.isError)
            buffer.writeBoolean(value.isNull)
            buffer.writeBoolean(value.isString)
            buffer.writeBoolean(value.isGroup)
            buffer.writeBoolean(value.isArray)
            buffer.writeBoolean(value.isPrimitive)
            buffer.writeBoolean(value.isStatic)
            buffer.writeBoolean(value.isField)
            buffer.writeBoolean(value.isVariable)
            buffer.writeBoolean(value.isParameter)
            buffer.writeBoolean(value.isReadonly)
            buffer.writeBoolean(value.hasRefresh)
        }
    }

    /**
     * Prints every field, nulls included, one per indented line, and ends with a closing
     * parenthesis that leaves the line open.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ObjectPropertiesProxy (")
        printer.indent {
            print("objectId = "); this@ObjectPropertiesProxy.objectId.print(printer); println()
            print("value = "); this@ObjectPropertiesProxy.value.print(printer); println()
            print("type = "); this@ObjectPropertiesProxy.type.print(printer); println()
            print("displayName = "); this@ObjectPropertiesProxy.displayName.print(printer); println()
            print("hasChildren = "); this@ObjectPropertiesProxy.hasChildren.print(printer); println()
            print("isError = "); this@ObjectPropertiesProxy.isError.print(printer); println()
            print("isNull = "); this@ObjectPropertiesProxy.isNull.print(printer); println()
            print("isString = "); this@ObjectPropertiesProxy.isString.print(printer); println()
            print("isGroup = "); this@ObjectPropertiesProxy.isGroup.print(printer); println()
            print("isArray = "); this@ObjectPropertiesProxy.isArray.print(printer); println()
            print("isPrimitive = "); this@ObjectPropertiesProxy.isPrimitive.print(printer); println()
            print("isStatic = "); this@ObjectPropertiesProxy.isStatic.print(printer); println()
            print("isField = "); this@ObjectPropertiesProxy.isField.print(printer); println()
            print("isVariable = "); this@ObjectPropertiesProxy.isVariable.print(printer); println()
            print("isParameter = "); this@ObjectPropertiesProxy.isParameter.print(printer); println()
            print("isReadonly = "); this@ObjectPropertiesProxy.isReadonly.print(printer); println()
            print("hasRefresh = "); this@ObjectPropertiesProxy.hasRefresh.print(printer); println()
        }
        printer.print(")")
    }
}
