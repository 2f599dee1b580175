/*
 * Pairs an action id with the task result that carries its presentation model.
 */
package com.jetbrains.rider.actions

import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.PresentationModel

data class ResponseWithActionId(val actionId: String, val result: RdTaskResult<PresentationModel>)
