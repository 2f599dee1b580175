/*
 * Describes a properties tab shown as a table of column headers, rows and the inherited title,
 * marshalled for the protocol. write emits the id, the column count and each header as a string,
 * the row count and each row through RdEditPropertyTableRow, then the title. read consumes exactly
 * that sequence, so both sides must change together. print lists all three fields for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditProjectPropertyTableTab (
    val columns: List<String>,
    val values: List<RdEditPropertyTableRow>,
    title: String
) : RdEditProjectPropertyTab(title)
{
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertyTableTab> {
        override val _type: Class<RdEditProjectPropertyTableTab> = RdEditProjectPropertyTableTab::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertyTableTab  {
            val id = RdId.read(buffer)
            // Two counted lists follow the id, each prefixed by its length; for columns ["Name",
            // "Value"] the buffer holds 2 then the two strings, before the row count.
            val columns = let {
                val _length = buffer.readInt()
                // A negative count aborts the read with an exception.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<String>(_length)
                for (_i in 0 until _length) {
                    _result.add(buffer.readString())
                }
                _result
            }
            val values = let {
                val _length = buffer.readInt()
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<RdEditPropertyTableRow>(_length)
                // Rows are read with RdEditPropertyTableRow's own marshaller, so their layout is
                // set there; nothing here checks the row count against the column count.
                for (_i in 0 until _length) {
                    _result.add(RdEditPropertyTableRow.read(ctx, buffer))
                }
                _result
            }
            // The title is read last because write appends it after the rows.
            val title = buffer.readString()
            val res = RdEditProjectPropertyTableTab(
            columns,
            values,
            title
            )
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertyTableTab)  {
            value.rdid.write(buffer)
            val columns = value.columns
            buffer.writeInt(columns.size)
            columns.forEach {
                buffer.writeString(it)
            }
            val values = value.values
            buffer.writeInt(values.size)
            values.forEach {
                RdEditPropertyTableRow.write(ctx, buffer, it)
            }
            buffer.writeString(value.title)
            
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectPropertyTableTab (")
        printer.indent {
            print("columns = "); columns.print(printer); println()
            print("values = "); values.print(printer); println()
            print("title = "); title.print(printer); println()
        }
        printer.print(")")
    }
    
}
