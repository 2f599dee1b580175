/*
 * Tests how raw DTrace stack dumps are read into the profiler chart. stripDTraceStackFrameLine
 * normalizes single frame lines, and CompiledMethodsStorage maps an address to the compiled Java
 * method ranges that hold it. The last test writes a method map, a thread map and a two-sample
 * dump, feeds the dump to ProfilerWindowFilesConsumer, and checks the call tree that appears in
 * the window's furnace, keyed by thread.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.idea.TestApplication
import com.intellij.ide.profiler.ui.model.AbstractRenderableCallUsage
import com.intellij.ide.profiler.ui.model.JavaCallUsage
import com.intellij.ide.profiler.ui.model.NativeCallUsage
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.vfs.LocalFileSystem
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

class SavedDumpTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun frameLinesAreStrippedOfOffsetsTemplatesAndArguments() {
        // With true, the +0x4a offset, the template arguments in angle brackets and the (Thread*)
        // argument list are all removed; with false, the argument list stays.
        assertEquals(stripDTraceStackFrameLine("libjvm.dylib`Foo::call<Bar<int>, 2>(Thread*)+0x4a", true), "libjvm.dylib`Foo::call")
        assertEquals(stripDTraceStackFrameLine("libjvm.dylib`Foo::call<Bar<int>, 2>(Thread*)+0x4a", false), "libjvm.dylib`Foo::call(Thread*)")
        // A bare address loses only its offset.
        assertEquals(stripDTraceStackFrameLine("0x10a2b3c4d+0x1f", true), "0x10a2b3c4d")
        // A name in brackets keeps its template and its arguments; only the offset is removed.
        assertEquals(stripDTraceStackFrameLine("libfoo`[lambda<int>](int)+0x8", true), "libfoo`[lambda<int>](int)")
    }

    @Test
    fun withoutMethodMapNoAddressResolves() {
        assertTrue(CompiledMethodsStorage(emptyList()).ranges(0x1010).isEmpty())
        val storage = CompiledMethodsStorage(listOf(MemoryRange(0x1000, 0x100, "com.acme.Foo.bar")))
        // 0x1010 lies in the range that starts at 0x1000 with size 0x100, which runs up to 0x1100,
        // so the one method is returned.
        assertEquals(storage.ranges(0x1010).map { it.method }, listOf("com.acme.Foo.bar"))
    }

    @Test
    fun savedRawDumpLoadsIntoChartWithMappedMethodsAndNamedThreads() {
        // The process id times 1000 plus the low digits of nanoTime, so the /tmp paths differ
        // between runs and between JVMs running at once.
        val id = (ProcessHandle.current().pid() * 1000 + System.nanoTime() % 1000).toString()
        // The same fields as the MemoryRange above, read as hex: start 1000, size 100, then the
        // method name. The frame 0x1010 in the dump resolves to com.acme.Foo.bar only because of
        // this.
        val methods = File("/tmp/perf-$id.map").apply { writeText("1000 100 com.acme.Foo.bar\n"); deleteOnExit() }
        val threads = File("/tmp/perf-$id-threads.map").apply { writeText("1 307 main\n"); deleteOnExit() }
        val dump = Files.createTempDirectory("dumps").resolve("raw-dtrace-$id.dump").toFile()
        // One sample block: a line for thread 775, then one tab-prefixed line per frame with the
        // innermost first, then a line with the sample count, and a blank line to end the block.
        fun sample(count: Int, vararg frames: String) =
            "$THREAD_TAB 775\n" + frames.joinToString("") { "$FRAME_TAB$it\n" } + "$FRAME_TAB $count\n\n"
        // Both samples share thread_start and JavaCalls::call and differ only in the leaf: 3
        // samples in Foo.bar and 1 in libc write.
        dump.writeText(
            sample(3, "0x1010+0x8", "libjvm.dylib`JavaCalls::call<int>(Thread*)+0x4a", "libsystem_pthread.dylib`thread_start+0xd") +
            sample(1, "libc`write+0x5", "libjvm.dylib`JavaCalls::call<int>(Thread*)+0x4a", "libsystem_pthread.dylib`thread_start+0xd"))

        TestApplication.boot()
        // Once the application is booted, the action id resolves to a ShowProfilerAction.
        assertTrue(ActionManager.getInstance().getAction("ShowProfilerAction") is ShowProfilerAction)
        lateinit var window: ProfilerWindow
        SwingUtilities.invokeAndWait { window = ProfilerWindow() }
        // The loop below waits up to 20 s for the furnace to fill; the empty invokeAndWait then
        // lets UI events already queued run before the checks.
        ProfilerWindowFilesConsumer(window).consume(listOf(LocalFileSystem.getInstance().findFileByIoFile(dump)!!))
        val deadline = System.currentTimeMillis() + 20_000
        while (window.furnace.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        SwingUtilities.invokeAndWait { }

        // The thread appears under the name main together with the dump's id 775.
        assertEquals(window.furnace.keys, setOf("main [775]"))
        assertEquals((0 until window.threadComboBox.itemCount).map { window.threadComboBox.getItemAt(it) }, listOf("main [775]"))
        val root = window.furnace["main [775]"]!!
        val start = root.children.single()
        assertEquals((start.data as NativeCallUsage).call, "libsystem_pthread.dylib`thread_start")
        // thread_start counts both samples, 3 + 1 = 4, because its frames match once the offsets
        // are stripped.
        assertEquals((start.data as NativeCallUsage).invocationCount, 4L)
        val call = start.children.single()
        // The frame is stripped of its template arguments, argument list and offset.
        assertEquals((call.data as NativeCallUsage).call, "libjvm.dylib`JavaCalls::call")
        val leaves = call.children.associate { node ->
            val usage = node.data as AbstractRenderableCallUsage<*>
            (if (usage is JavaCallUsage) "java " + usage.call else "native " + (usage as NativeCallUsage).call) to
                Triple(usage.invocationCount, node.start, node.end)
        }
        // The two leaves split the span from 0 to 10000 in the 3:1 ratio of their counts: 0 to
        // 7500 for Foo.bar and 7500 to 10000 for write.
        assertEquals(leaves, mapOf("java com.acme.Foo.bar" to Triple(3L, 0L, 7500L), "native libc`write" to Triple(1L, 7500L, 10000L)))
        SwingUtilities.invokeAndWait { window.dispose() }
        // Deleted here as well as on exit.
        methods.delete(); threads.delete()
    }
}
