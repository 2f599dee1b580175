// Stand-in for the backend's test hooks: it keeps the settings a test sets and runs the test commands it is sent.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.RdTestSettingsEntry
import com.jetbrains.rider.model.TestModel
import com.jetbrains.rider.model.testFramework.MockBackendModel
import com.jetbrains.rider.model.testFramework.TestCommand
import com.jetbrains.rider.util.lifetime.Lifetime

/** Settings a test has set, by key; a reset empties them. */
private val testSettings = HashMap<String, String>()

@Suppress("UNCHECKED_CAST")
fun serveTestHooks(lifetime: Lifetime, protocol: IProtocol) {
    val model = TestModel.create(lifetime, protocol)
    (model.setSetting as RdCall<RdTestSettingsEntry, Unit>).set { entry -> testSettings[entry.key] = entry.value; println("Setting ${entry.key} = '${entry.value}'") }
    (model.resetAllSettings as RdCall<Unit, Unit>).set { _ -> testSettings.clear() }
    (model.syncImpulse as RdCall<Unit, Unit>).set { _ -> }
    model.ready.set(true)
    val mock = MockBackendModel.create(lifetime, protocol)
    (mock.executeCommand as RdCall<TestCommand, Unit>).set { cmd -> println("Executing $cmd") }
}
