package com.jetbrains.rider.unitTesting.actions

/** Unit test backend action, registered under its class's simple name, which is also its backend id. */
class RiderUnitTestDebugContextAction : RiderUnitTestAnActionBase("RiderUnitTestDebugContextAction")
