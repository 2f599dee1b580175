/*
 * Bundles optional foreground, background, effect and error stripe colors, an optional effect type
 * and an int font type into an immutable data class. The marshaller handles the fields in
 * declaration order and wraps each nullable one in the framework's readNullable and writeNullable
 * pair. fontType is a plain int that is always written.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.RgbaColor
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IdeaTextAttributes (
    val foregroundColor: RgbaColor?,
    val backgroundColor: RgbaColor?,
    val effectColor: RgbaColor?,
    val effectType: IdeaEffectType?,
    val errorStripeColor: RgbaColor?,
    val fontType: Int
) : IPrintable {
    companion object : IMarshaller<IdeaTextAttributes> {
        override val _type: Class<IdeaTextAttributes> = IdeaTextAttributes::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributes {
            val foregroundColor = buffer.readNullable { RgbaColor.read(ctx, buffer) }
            val backgroundColor = buffer.readNullable { RgbaColor.read(ctx, buffer) }
            val effectColor = buffer.readNullable { RgbaColor.read(ctx, buffer) }
            // Decodes the effect type by ordinal through enumConstants, the same encoding
            // IdeaEffectType's marshaller uses; for example, an int of 2 gives BOXED.
            val effectType = buffer.readNullable { IdeaEffectType::class.java.enumConstants[buffer.readInt()] }
            val errorStripeColor = buffer.readNullable { RgbaColor.read(ctx, buffer) }
            // fontType is read last and has no nullable wrapper, matching the final writeInt in
            // write.
            val fontType = buffer.readInt()
            return IdeaTextAttributes(foregroundColor, backgroundColor, effectColor, effectType, errorStripeColor, fontType)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributes) {
            // The five nullable fields must stay in this order, because read takes them by
            // position and no field names are written.
            buffer.writeNullable(value.foregroundColor) { RgbaColor.write(ctx, buffer, it) }
            buffer.writeNullable(value.backgroundColor) { RgbaColor.write(ctx, buffer, it) }
            buffer.writeNullable(value.effectColor) { RgbaColor.write(ctx, buffer, it) }
            // Only the ordinal is written inside the nullable wrapper, and the effectType read
            // reverses it through enumConstants.
            buffer.writeNullable(value.effectType) { buffer.writeInt(it.ordinal) }
            buffer.writeNullable(value.errorStripeColor) { RgbaColor.write(ctx, buffer, it) }
            buffer.writeInt(value.fontType)
        }
    }

    /**
     * Prints every field, including null ones, as name = value lines inside an indented block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributes (")
        printer.indent {
            print("foregroundColor = "); foregroundColor.print(printer); println()
            print("backgroundColor = "); backgroundColor.print(printer); println()
            print("effectColor = "); effectColor.print(printer); println()
            print("effectType = "); effectType.print(printer); println()
            print("errorStripeColor = "); errorStripeColor.print(printer); println()
            print("fontType = "); fontType.print(printer); println()
        }
        printer.print(")")
    }
}
