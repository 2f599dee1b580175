package com.jetbrains.rider.unitTesting

import com.jetbrains.rider.model.RdUnitTestStatus
import javax.swing.Icon

/** One test's result as a session tree shows it: status, short message, icon and duration in milliseconds. */
data class RiderUnitTestResult(val status: RdUnitTestStatus, val shortMessage: String = "", val icon: Icon? = null, val duration: Long = 0) {
    companion object {
        /** No result yet: the model's first status constant, no message. */
        val none = RiderUnitTestResult(RdUnitTestStatus.values().first())
    }
}
