/*
 * Abstract base for deployment arguments, carrying the project kind and project file path shared
 * by every concrete deployment argument type.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class DeploymentArgsBase constructor(
    val projectKind: RunnableProjectKind, 
    val projectFilePath: String
) : IPrintable {
    
    
    
    /**
     * Only defers to IPrintable's default, so neither field is printed by this method.
     */
    override fun print(printer: PrettyPrinter) {
        super.print(printer)
    }
}
