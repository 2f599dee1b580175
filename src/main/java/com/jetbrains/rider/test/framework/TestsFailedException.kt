package com.jetbrains.rider.test.framework

import com.jetbrains.rider.util.idea.TimeoutTracker

/** A test's precondition or wait failed; with a tracker, the message tells how long it waited. */
class TestsFailedException(message: String, tracker: TimeoutTracker? = null) :
    Exception(if (tracker == null) message else "$message (waited $tracker)")
