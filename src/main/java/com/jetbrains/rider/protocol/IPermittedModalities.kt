/*
 * Which modality protocol messages may be handled under: outside modal dialogs always, inside one only
 * once it has been allowed.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.ServiceManager
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component

interface IPermittedModalities {
    fun viewPermittedModality(lifetime: Lifetime, handler: (Lifetime, ModalityState) -> Unit)
    fun allowPumpProtocolUnderCurrentModality()
    fun allowPumpProtocolForComponent(component: Component, parentDisposable: Disposable)

    companion object {
        fun getInstance(): IPermittedModalities = ServiceManager.getService(IPermittedModalities::class.java)
    }
}
