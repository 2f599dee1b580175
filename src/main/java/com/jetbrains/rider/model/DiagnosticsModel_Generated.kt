/*
 * Exposes DiagnosticsModel as a Solution extension under the key diagnosticsModel.
 */
package com.jetbrains.rider.model

val Solution.diagnosticsModel: DiagnosticsModel get() = getOrCreateExtension("diagnosticsModel", DiagnosticsModel::class.java) { @Suppress("DEPRECATION") DiagnosticsModel() }
