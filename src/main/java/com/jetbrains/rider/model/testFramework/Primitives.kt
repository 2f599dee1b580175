/*
 * Defines a bindable model that holds one incoming and one outgoing signal for each of thirteen
 * value types (Boolean through RdId), plus one optional string property, and serializes the model
 * as a whole. The public no-argument constructor builds fresh children, each paired with the
 * FrameworkMarshallers entry for its type. The companion marshaller writes the parent RdId and
 * then every child in one fixed order, and it rebuilds an instance by reading them back in that
 * same order. The init block registers each child under its public name with the base class, and
 * print walks the children in the same order to produce a labelled dump.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import java.net.URI
import java.util.Date
import java.util.UUID

/**
 * The primary constructor is private, so instances come only from the no-argument constructor or
 * from the companion's read. The underscored fields keep the concrete RdSignal and
 * RdOptionalProperty types, because write and print need those types and not the narrower public
 * views.
 */
class Primitives private constructor(
    private val _inBool: RdSignal<Boolean>,
    private val _inShort: RdSignal<Short>,
    private val _inInt: RdSignal<Int>,
    private val _inLong: RdSignal<Long>,
    private val _inFloat: RdSignal<Float>,
    private val _inDouble: RdSignal<Double>,
    private val _inChar: RdSignal<Char>,
    private val _inString: RdSignal<String>,
    private val _inByteArray: RdSignal<ByteArray>,
    private val _inGuid: RdSignal<UUID>,
    private val _inDateTime: RdSignal<Date>,
    private val _inUri: RdSignal<URI>,
    private val _inRdId: RdSignal<RdId>,
    private val _outBool: RdSignal<Boolean>,
    private val _outShort: RdSignal<Short>,
    private val _outInt: RdSignal<Int>,
    private val _outLong: RdSignal<Long>,
    private val _outFloat: RdSignal<Float>,
    private val _outDouble: RdSignal<Double>,
    private val _outChar: RdSignal<Char>,
    private val _outString: RdSignal<String>,
    private val _outByteArray: RdSignal<ByteArray>,
    private val _outGuid: RdSignal<UUID>,
    private val _outDateTime: RdSignal<Date>,
    private val _outUri: RdSignal<URI>,
    private val _outRdId: RdSignal<RdId>,
    private val _outAll: RdOptionalProperty<String>
) : RdBindableBase() {
    //fields
    val inBool: ISignal<Boolean> get() = _inBool
    /**
     * Outside code sees the in-signals through the ISignal interface, while the out-signals below
     * are exposed only as ISource. Only the ISignal/ISource declared types separate the two
     * groups, since both groups are backed by identical RdSignal instances.
     */
    val inShort: ISignal<Short> get() = _inShort
    val inInt: ISignal<Int> get() = _inInt
    val inLong: ISignal<Long> get() = _inLong
    val inFloat: ISignal<Float> get() = _inFloat
    val inDouble: ISignal<Double> get() = _inDouble
    val inChar: ISignal<Char> get() = _inChar
    val inString: ISignal<String> get() = _inString
    val inByteArray: ISignal<ByteArray> get() = _inByteArray
    val inGuid: ISignal<UUID> get() = _inGuid
    val inDateTime: ISignal<Date> get() = _inDateTime
    val inUri: ISignal<URI> get() = _inUri
    val inRdId: ISignal<RdId> get() = _inRdId
    /**
     * These use the same marshallers as the matching in-signals; they differ from them only in the
     * ISource view and in their registered name.
     */
    val outBool: ISource<Boolean> get() = _outBool
    val outShort: ISource<Short> get() = _outShort
    val outInt: ISource<Int> get() = _outInt
    val outLong: ISource<Long> get() = _outLong
    val outFloat: ISource<Float> get() = _outFloat
    val outDouble: ISource<Double> get() = _outDouble
    val outChar: ISource<Char> get() = _outChar
    val outString: ISource<String> get() = _outString
    val outByteArray: ISource<ByteArray> get() = _outByteArray
    val outGuid: ISource<UUID> get() = _outGuid
    val outDateTime: ISource<Date> get() = _outDateTime
    val outUri: ISource<URI> get() = _outUri
    val outRdId: ISource<RdId> get() = _outRdId
    /**
     * Exposed as a read-only IOptPropertyView, so code outside this class can't set the value
     * through this getter; only the private _outAll field can.
     */
    val outAll: IOptPropertyView<String> get() = _outAll

    //initializer
    init {
        // This flag is set in the init block and not in the no-argument constructor, so it also
        // applies to instances rebuilt by the companion's read. The flag is set before the
        // property is registered as a child below.
        _outAll.optimizeNested = true
        // Each key string matches the public property name and the label print uses. The
        // registration order follows the constructor parameter order, which is also the order read
        // and write use. A new child needs a matching entry here, in read, in write and in print.
        bindableChildren.add("inBool" to _inBool)
        bindableChildren.add("inShort" to _inShort)
        bindableChildren.add("inInt" to _inInt)
        bindableChildren.add("inLong" to _inLong)
        bindableChildren.add("inFloat" to _inFloat)
        bindableChildren.add("inDouble" to _inDouble)
        bindableChildren.add("inChar" to _inChar)
        bindableChildren.add("inString" to _inString)
        bindableChildren.add("inByteArray" to _inByteArray)
        bindableChildren.add("inGuid" to _inGuid)
        bindableChildren.add("inDateTime" to _inDateTime)
        bindableChildren.add("inUri" to _inUri)
        bindableChildren.add("inRdId" to _inRdId)
        bindableChildren.add("outBool" to _outBool)
        bindableChildren.add("outShort" to _outShort)
        bindableChildren.add("outInt" to _outInt)
        bindableChildren.add("outLong" to _outLong)
        bindableChildren.add("outFloat" to _outFloat)
        bindableChildren.add("outDouble" to _outDouble)
        bindableChildren.add("outChar" to _outChar)
        bindableChildren.add("outString" to _outString)
        bindableChildren.add("outByteArray" to _outByteArray)
        bindableChildren.add("outGuid" to _outGuid)
        bindableChildren.add("outDateTime" to _outDateTime)
        bindableChildren.add("outUri" to _outUri)
        bindableChildren.add("outRdId" to _outRdId)
        bindableChildren.add("outAll" to _outAll)
    }
    /**
     * Creates an instance whose children are all new. Unlike read, it does not call withId, so no
     * RdId from a buffer is attached here. Each signal's generic type must agree with its
     * marshaller; for example, _inShort needs FrameworkMarshallers.short.
     */
    constructor() : this(
        _inBool = RdSignal<Boolean>(FrameworkMarshallers.bool),
        _inShort = RdSignal<Short>(FrameworkMarshallers.short),
        _inInt = RdSignal<Int>(FrameworkMarshallers.int),
        _inLong = RdSignal<Long>(FrameworkMarshallers.long),
        _inFloat = RdSignal<Float>(FrameworkMarshallers.float),
        _inDouble = RdSignal<Double>(FrameworkMarshallers.double),
        _inChar = RdSignal<Char>(FrameworkMarshallers.char),
        _inString = RdSignal<String>(FrameworkMarshallers.string),
        _inByteArray = RdSignal<ByteArray>(FrameworkMarshallers.byteArray),
        _inGuid = RdSignal<UUID>(FrameworkMarshallers.guid),
        _inDateTime = RdSignal<Date>(FrameworkMarshallers.dateTime),
        _inUri = RdSignal<URI>(FrameworkMarshallers.uri),
        _inRdId = RdSignal<RdId>(FrameworkMarshallers.rdId),
        _outBool = RdSignal<Boolean>(FrameworkMarshallers.bool),
        _outShort = RdSignal<Short>(FrameworkMarshallers.short),
        _outInt = RdSignal<Int>(FrameworkMarshallers.int),
        _outLong = RdSignal<Long>(FrameworkMarshallers.long),
        _outFloat = RdSignal<Float>(FrameworkMarshallers.float),
        _outDouble = RdSignal<Double>(FrameworkMarshallers.double),
        _outChar = RdSignal<Char>(FrameworkMarshallers.char),
        _outString = RdSignal<String>(FrameworkMarshallers.string),
        _outByteArray = RdSignal<ByteArray>(FrameworkMarshallers.byteArray),
        _outGuid = RdSignal<UUID>(FrameworkMarshallers.guid),
        _outDateTime = RdSignal<Date>(FrameworkMarshallers.dateTime),
        _outUri = RdSignal<URI>(FrameworkMarshallers.uri),
        _outRdId = RdSignal<RdId>(FrameworkMarshallers.rdId),
        _outAll = RdOptionalProperty<String>(FrameworkMarshallers.string)
    )

    //companion
    companion object : IMarshaller<Primitives> {
        // Gives the Class object the marshaller reports for the values it reads and writes.
        override val _type: Class<Primitives> = Primitives::class.java

        // Reads the parent RdId first and then the 27 children in exactly the order write produced
        // them. If read and write disagree on the order, a child is decoded with another type's
        // marshaller, and every following child is misread.
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Primitives  {
            // Must be read first because write emits value.rdid before any child.
            val id = RdId.read(buffer)
            // The thirteen in-signals come first, in the order bool, short, int, long, float,
            // double, char, string, byteArray, guid, dateTime, uri, rdId. The thirteen out-signals
            // then repeat that same sequence.
            val _inBool = RdSignal.read(ctx, buffer, FrameworkMarshallers.bool)
            val _inShort = RdSignal.read(ctx, buffer, FrameworkMarshallers.short)
            val _inInt = RdSignal.read(ctx, buffer, FrameworkMarshallers.int)
            val _inLong = RdSignal.read(ctx, buffer, FrameworkMarshallers.long)
            val _inFloat = RdSignal.read(ctx, buffer, FrameworkMarshallers.float)
            val _inDouble = RdSignal.read(ctx, buffer, FrameworkMarshallers.double)
            val _inChar = RdSignal.read(ctx, buffer, FrameworkMarshallers.char)
            val _inString = RdSignal.read(ctx, buffer, FrameworkMarshallers.string)
            val _inByteArray = RdSignal.read(ctx, buffer, FrameworkMarshallers.byteArray)
            val _inGuid = RdSignal.read(ctx, buffer, FrameworkMarshallers.guid)
            val _inDateTime = RdSignal.read(ctx, buffer, FrameworkMarshallers.dateTime)
            val _inUri = RdSignal.read(ctx, buffer, FrameworkMarshallers.uri)
            val _inRdId = RdSignal.read(ctx, buffer, FrameworkMarshallers.rdId)
            val _outBool = RdSignal.read(ctx, buffer, FrameworkMarshallers.bool)
            val _outShort = RdSignal.read(ctx, buffer, FrameworkMarshallers.short)
            val _outInt = RdSignal.read(ctx, buffer, FrameworkMarshallers.int)
            val _outLong = RdSignal.read(ctx, buffer, FrameworkMarshallers.long)
            val _outFloat = RdSignal.read(ctx, buffer, FrameworkMarshallers.float)
            val _outDouble = RdSignal.read(ctx, buffer, FrameworkMarshallers.double)
            val _outChar = RdSignal.read(ctx, buffer, FrameworkMarshallers.char)
            val _outString = RdSignal.read(ctx, buffer, FrameworkMarshallers.string)
            val _outByteArray = RdSignal.read(ctx, buffer, FrameworkMarshallers.byteArray)
            val _outGuid = RdSignal.read(ctx, buffer, FrameworkMarshallers.guid)
            val _outDateTime = RdSignal.read(ctx, buffer, FrameworkMarshallers.dateTime)
            val _outUri = RdSignal.read(ctx, buffer, FrameworkMarshallers.uri)
            val _outRdId = RdSignal.read(ctx, buffer, FrameworkMarshallers.rdId)
            // The only child that is not a signal is read last, with RdOptionalProperty.read and
            // the string marshaller, which matches the final call in write.
            val _outAll = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            // The arguments are passed in constructor parameter order, which also runs the init
            // block, so the optimizeNested setting and the child registration happen for rebuilt
            // instances too. withId attaches the RdId read at the start.
            return Primitives(_inBool, _inShort, _inInt, _inLong, _inFloat, _inDouble, _inChar, _inString, _inByteArray, _inGuid, _inDateTime, _inUri, _inRdId, _outBool, _outShort, _outInt, _outLong, _outFloat, _outDouble, _outChar, _outString, _outByteArray, _outGuid, _outDateTime, _outUri, _outRdId, _outAll).withId(id)
        }

        // Mirrors read exactly: one RdId, then thirteen in-signals, thirteen out-signals and the
        // optional property, for 28 items in total. Changing the order here alone makes every
        // existing reader decode the wrong children.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Primitives)  {
            // Written before the children so that RdId.read at the start of read consumes it.
            value.rdid.write(buffer)
            // Each child is written through its static RdSignal.write with the concrete field,
            // which is why the private fields keep the RdSignal type.
            RdSignal.write(ctx, buffer, value._inBool)
            RdSignal.write(ctx, buffer, value._inShort)
            RdSignal.write(ctx, buffer, value._inInt)
            RdSignal.write(ctx, buffer, value._inLong)
            RdSignal.write(ctx, buffer, value._inFloat)
            RdSignal.write(ctx, buffer, value._inDouble)
            RdSignal.write(ctx, buffer, value._inChar)
            RdSignal.write(ctx, buffer, value._inString)
            RdSignal.write(ctx, buffer, value._inByteArray)
            RdSignal.write(ctx, buffer, value._inGuid)
            RdSignal.write(ctx, buffer, value._inDateTime)
            RdSignal.write(ctx, buffer, value._inUri)
            RdSignal.write(ctx, buffer, value._inRdId)
            RdSignal.write(ctx, buffer, value._outBool)
            RdSignal.write(ctx, buffer, value._outShort)
            RdSignal.write(ctx, buffer, value._outInt)
            RdSignal.write(ctx, buffer, value._outLong)
            RdSignal.write(ctx, buffer, value._outFloat)
            RdSignal.write(ctx, buffer, value._outDouble)
            RdSignal.write(ctx, buffer, value._outChar)
            RdSignal.write(ctx, buffer, value._outString)
            RdSignal.write(ctx, buffer, value._outByteArray)
            RdSignal.write(ctx, buffer, value._outGuid)
            RdSignal.write(ctx, buffer, value._outDateTime)
            RdSignal.write(ctx, buffer, value._outUri)
            RdSignal.write(ctx, buffer, value._outRdId)
            // Written last to match the final read; it uses RdOptionalProperty.write rather than
            // the signal writer.
            RdOptionalProperty.write(ctx, buffer, value._outAll)
        }
    }

    /**
     * Prints a header line, then one indented line per child in registration order, then a closing
     * parenthesis. For example, the output starts with "Primitives (", followed by an indented
     * "inBool = " and whatever _inBool.print writes, then a line break.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("Primitives (")
        printer.indent {
            // Each label is printed first, the child then prints itself into the same printer, and
            // println ends that child's line before the next label.
            print("inBool = "); _inBool.print(printer); println()
            print("inShort = "); _inShort.print(printer); println()
            print("inInt = "); _inInt.print(printer); println()
            print("inLong = "); _inLong.print(printer); println()
            print("inFloat = "); _inFloat.print(printer); println()
            print("inDouble = "); _inDouble.print(printer); println()
            print("inChar = "); _inChar.print(printer); println()
            print("inString = "); _inString.print(printer); println()
            print("inByteArray = "); _inByteArray.print(printer); println()
            print("inGuid = "); _inGuid.print(printer); println()
            print("inDateTime = "); _inDateTime.print(printer); println()
            print("inUri = "); _inUri.print(printer); println()
            print("inRdId = "); _inRdId.print(printer); println()
            print("outBool = "); _outBool.print(printer); println()
            print("outShort = "); _outShort.print(printer); println()
            print("outInt = "); _outInt.print(printer); println()
            print("outLong = "); _outLong.print(printer); println()
            print("outFloat = "); _outFloat.print(printer); println()
            print("outDouble = "); _outDouble.print(printer); println()
            print("outChar = "); _outChar.print(printer); println()
            print("outString = "); _outString.print(printer); println()
            print("outByteArray = "); _outByteArray.print(printer); println()
            print("outGuid = "); _outGuid.print(printer); println()
            print("outDateTime = "); _outDateTime.print(printer); println()
            print("outUri = "); _outUri.print(printer); println()
            print("outRdId = "); _outRdId.print(printer); println()
            // The optional property prints itself the same way as the signals, whether or not it
            // currently holds a value.
            print("outAll = "); _outAll.print(printer); println()
        }
        // Uses print, not println, so the closing parenthesis ends the output without a trailing
        // line break and the caller decides what follows.
        printer.print(")")
    }
}
