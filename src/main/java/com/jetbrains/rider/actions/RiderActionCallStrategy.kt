/*
 * Where an action runs for a given context: only in the IDE, only on the backend, or on the
 * backend first.
 */
package com.jetbrains.rider.actions

enum class RiderActionCallStrategy {
    FRONTEND_ONLY,
    BACKEND_ONLY,
    BACKEND_FIRST;

    fun isBackendInvolved(): Boolean = this != FRONTEND_ONLY

    fun isFrontendInvolved(): Boolean = this != BACKEND_ONLY
}
