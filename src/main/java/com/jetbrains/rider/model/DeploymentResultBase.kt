/*
 * Abstract base for deployment results, holding the status that every concrete result type
 * reports.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class DeploymentResultBase constructor(
    val status: DeploymentResultStatus
) : IPrintable {
    
    
    
    override fun print(printer: PrettyPrinter) {
        super.print(printer)
    }
}
