/*
 * Carries a list of ProfileDescriptor values as one SilentProfileResult case, with a marshaller,
 * list-based equality and hashing, and pretty printing. On the wire the list is an Int count
 * followed by each descriptor in list order, and both write and read go through
 * ProfileDescriptor's own marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ShowDialogToChooseSilentProfile (
    val allProfiles: List<ProfileDescriptor>
) : SilentProfileResult() {
    //companion
    
    companion object : IMarshaller<ShowDialogToChooseSilentProfile> {
        override val _type: Class<ShowDialogToChooseSilentProfile> = ShowDialogToChooseSilentProfile::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowDialogToChooseSilentProfile  {
            // Length-prefixed list of profile descriptors
            val size = buffer.readInt()
            // A negative count throws before anything is allocated, and the ArrayList is then
            // sized to the count up front.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val allProfiles = ArrayList<ProfileDescriptor>(size)
            // The range 1..size is empty when size is 0, which gives an empty list; a count of 3
            // reads three descriptors in sequence.
            for (i in 1..size) {
                allProfiles.add(ProfileDescriptor.read(ctx, buffer))
            }
            return ShowDialogToChooseSilentProfile(allProfiles)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowDialogToChooseSilentProfile)  {
            buffer.writeInt(value.allProfiles.size)
            for (v in value.allProfiles) {
                ProfileDescriptor.write(ctx, buffer, v)
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as ShowDialogToChooseSilentProfile
        
        // List equality compares element by element in order, so the same profiles in a different
        // order are unequal.
        if (allProfiles != other.allProfiles) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + allProfiles.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShowDialogToChooseSilentProfile (")
        printer.indent {
            print("allProfiles = "); allProfiles.print(printer); println()
        }
        printer.print(")")
    }
}
