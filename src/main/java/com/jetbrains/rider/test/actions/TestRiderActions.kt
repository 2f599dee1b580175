/*
 * String action ids for tests. The three TestActionWith*Update classes pass their own entry to
 * RiderAnAction.
 */
package com.jetbrains.rider.test.actions

object TestRiderActions {

  val RD_RENAME_WITH_DAEMON_WAIT = "TestRename"
  val RD_REFACTOR_THIS_WITH_BULB_WAIT = "TestRefactorThis"
  val TestActionWithRequirementInterrupting = "TestActionWithRequirementInterrupting"
  val TestActionWithAcquiringWriteLockBeforeHandshake = "TestActionWithAcquiringWriteLockBeforeHandshake"
  val TestActionWithSlowUpdate = "TestActionWithSlowUpdate"
  val TestActionWithFastUpdate = "TestActionWithFastUpdate"
  val TestActionWithMainThreadUpdate = "TestActionWithMainThreadUpdate"
}
