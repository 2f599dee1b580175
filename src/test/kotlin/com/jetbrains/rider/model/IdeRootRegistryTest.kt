/*
 * Checks that registering the IDE's root model adds each serializer once, and that registering
 * again, whether the root or a model it covers, adds nothing. CountingSerializers forwards every
 * call to a real Serializers and counts register calls per type.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.model.debuggerWorker.BreakpointStatus
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import org.testng.Assert.assertEquals
import org.testng.annotations.Test

class IdeRootRegistryTest {
    private class CountingSerializers(private val inner: Serializers = Serializers()) : ISerializers by inner {
        val counts = HashMap<Class<*>, Int>()
        override fun register(serializer: IMarshaller<*>) {
            // merge starts a type at 1 and adds 1 on each repeat, so any count above 1 reveals a
            // duplicate registration.
            counts.merge(serializer._type, 1, Int::plus)
            inner.register(serializer)
        }
    }

    @Test
    fun registersEveryModelOnceEvenWhenRegistrationComesBack() {
        val serializers = CountingSerializers()
        IdeRoot.register(serializers)
        // The first and the last model that IdeRoot lists each registered their types once.
        assertEquals(serializers.counts[Solution::class.java], 1)
        assertEquals(serializers.counts[ProjectOutput::class.java], 1)
        // toMap takes a copy, so later merges into counts can't change the snapshot that is
        // compared below.
        val afterFirst = serializers.counts.toMap()

        IdeRoot.register(serializers)
        SolutionModel.register(serializers)
        assertEquals(serializers.counts, afterFirst)

        // A root outside IdeRoot that registers itself from inside its own registration.
        DebuggerWorkerModel.register(serializers)
        DebuggerWorkerModel.register(serializers)
        // Two register calls must still leave BreakpointStatus registered once.
        assertEquals(serializers.counts[BreakpointStatus::class.java], 1)
    }
}
