/*
 * Decodes RdProjectModelDumpFlags by using a read int as an index into its constants; an
 * out-of-range int throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdProjectModelDumpFlagsReader : (AbstractBuffer) -> RdProjectModelDumpFlags {
    override fun invoke(stream: AbstractBuffer): RdProjectModelDumpFlags {
        return RdProjectModelDumpFlags.values()[stream.readInt()]
    }
}
