/*
 * Reads aggregated DTrace output one line at a time. A thread line opens a new stack, frame lines
 * add to it, and a numeric line right after a frame closes the stack. Closing passes the thread,
 * the reversed stack and the count to the builder, then resets the state.
 *
 * Turns DTrace aggregated stack frame lines into symbol names and checks the result with a
 * self-test. `stripDTraceStackFrameLine` cuts the offset, template arguments and, on request, the
 * argument list from a frame. `main` first runs the stripping checks, then builds a four-sample
 * dump for one thread. It parses that dump with `DTraceAggregatedDumpParser` into a
 * `DummyFlameChartBuilder` and checks the counts and percentages of the built tree. Last, it
 * checks that dumping and reparsing, and mapping names there and back, give the same output.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.JavaCallUsage

internal class DTraceAggregatedDumpParser(val dataBuilder: DummyFlameChartBuilder<String>) : LineByLineParser() {
  private val currentStack = mutableListOf<String>()
  private var currentThread: String = ""
  private var prevLineWasFrame = false
  /**
   * This is true from a thread line until its count line, so it stays true if the input ends
   * partway through a stack.
   */
  var hasIncompleteStack = false
    private set
  var dataBuilderAddTimeMs: Long = 0
    private set

  override fun consumeLine(line: String) {
    if (line.isEmpty()) return

    // A number counts only right after a frame line. The also block returns the parsed value, so a
    // non-null result means the line was consumed.
    if (prevLineWasFrame && line.trim().toLongOrNull()?.also {
        val start = System.currentTimeMillis()
        dataBuilder.add(currentThread, currentStack.asReversed(), it)
        dataBuilderAddTimeMs += (System.currentTimeMillis() - start)
        currentThread = ""
        currentStack.clear()
        hasIncompleteStack = false
        prevLineWasFrame = false
      } != null) return

    when {
      line.startsWith(FRAME_TAB) -> {
        // Interned so that equal frame strings share one instance
        currentStack += stripDTraceStackFrameLine(line.trim(), true).intern()
        prevLineWasFrame = true
      }
      line.startsWith(THREAD_TAB) -> {
        hasIncompleteStack = true
        currentThread = line.trim()
        currentStack.clear()
        prevLineWasFrame = false
      }
    }
  }
}

val THREAD_TAB = "         "
val FRAME_TAB = "              "

/**
 * Everything from the first "+0x" offset onward is cut first. Raw addresses and frames with square
 * brackets are then returned unchanged. Other frames lose their template parts and, when dropArgs
 * is set, everything from the last '('. Example: "java_start(Thread*)+0xf6" becomes
 * "java_start(Thread*)", or "java_start" with dropArgs.
 */
fun stripDTraceStackFrameLine(line: String, dropArgs: Boolean): String = line.substringBefore("+0x").let {
  val frame = it
  // drops everything enclosed in (possibly nested) angle brackets
  fun removeTemplates(s: String) = buildString {
    // depth is the current '<' nesting, lp is where the next kept run starts, and opened is the
    // index of the latest outermost '<'.
    var depth = 0
    var lp = 0
    var opened = -1
    for (i in s.indices) {
      if (s[i] == '<') {
        if (depth == 0) {
          opened = i
          // Keeps the text between the previous outermost '>' and this '<'.
          append(s.substring(lp, opened))
        }
        depth++
      }
      else if (s[i] == '>' && --depth == 0) {
        lp = i + 1
      }
    }
    // With no '<' at all, opened stays -1 and lp stays 0, so the whole string is kept. If the last
    // outermost '<' is never closed, opened is at least lp and the unclosed tail is dropped.
    if (opened < lp) {
      append(s.substring(lp))
    }
  }

  // hopefully no-one would use raw addresses and closing sign like this in a symbol name -:)
  when {
    frame.startsWith("0x") -> frame
    '[' in frame
    || ']' in frame -> frame
    else -> {
      val stripped = removeTemplates(frame)
      if (!dropArgs) {
        stripped
      } else {
        // The last '(' is used, so only the final argument list is removed.
        val parenIndex = stripped.lastIndexOf('(')
        if (parenIndex == -1) {
          stripped
        } else {
          stripped.substring(0, parenIndex)
        }
      }
    }
  }
}

private fun parseDtraceDump(text: String): DummyFlameChartBuilder<String> =
  DTraceAggregatedDumpParser(DummyFlameChartBuilder<String>()).also { parser -> parser.consumeText(text) }.dataBuilder

/**
 * Each require throws IllegalArgumentException on the first mismatch.
 */
private fun verifyStripping() {
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`os::PlatformEvent::park(long)+0x194", dropArgs = true) == "libjvm.dylib`os::PlatformEvent::park")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`JavaCalls::call_virtual(JavaValue*, Handle, KlassHandle, Symbol*, Symbol*, Thread*)+0x4a", dropArgs = true) == "libjvm.dylib`JavaCalls::call_virtual")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`JavaCalls::call_virtual(JavaValue*, KlassHandle, Symbol*, Symbol*, JavaCallArguments*, Thread*)+0x164", dropArgs = true) == "libjvm.dylib`JavaCalls::call_virtual")
  require(stripDTraceStackFrameLine(line = "0x111853302", dropArgs = true) == "0x111853302")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`java_start(Thread*)+0xf6", dropArgs = false) == "libjvm.dylib`java_start(Thread*)")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`java_start(Thread*)+0xf6", dropArgs = true) == "libjvm.dylib`java_start")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`foo<bar>(arg)", dropArgs = true) == "libjvm.dylib`foo")
  require(stripDTraceStackFrameLine(line = "libjvm.dylib`foo<bar>(arg)", dropArgs = false) == "libjvm.dylib`foo(arg)")
}

fun main(args: Array<String>) {
  verifyStripping()
  // A sample is a THREAD_TAB-indented thread id, then FRAME_TAB-indented frames listed innermost
  // first, then an indented count line.
  val afterHeader = "$FRAME_TAB" + "libjvm.dylib`JavaThread::run()+0x1c2\n" +
                    "$FRAME_TAB" + "libsystem_pthread.dylib`thread_start+0xd\n"

  val barFooFrames = "$FRAME_TAB" + "bar+0x123\n" + "$FRAME_TAB" + "foo+0x123\n"
  val bazFooFrames = "$FRAME_TAB" + "baz+0x987\n" + "$FRAME_TAB" + "foo+0x987\n"
  val bazBarFooFrames = "$FRAME_TAB" + "baz+0x987\n" + "$FRAME_TAB" + "bar+0x987\n" + "$FRAME_TAB" + "foo+0x987\n"
  val bazFrames = "$FRAME_TAB" + "baz+0x987\n"
  val threadId = "486971"
  // Every sample counts once, so the thread totals 4.
  val sampleCounts = mapOf(1 to 1, 2 to 1, 3 to 1, 4 to 1)
  val sample1 = "$THREAD_TAB" + threadId + "\n" + barFooFrames + afterHeader + "               " + sampleCounts[1] + "\n"
  val sample2 = "$THREAD_TAB" + threadId + "\n" + bazFooFrames + afterHeader + "               " + sampleCounts[2] + "\n"
  val sample3 = "$THREAD_TAB" + threadId + "\n" + bazBarFooFrames + afterHeader + "               " + sampleCounts[3] + "\n"
  val sample4 = "$THREAD_TAB" + threadId + "\n" + bazFrames + afterHeader + "               " + sampleCounts[4] + "\n"
  val mainParsed = sample1 + sample2 + sample3 + sample4

  val mainBuilder = parseDtraceDump(text = mainParsed)
  val mainResult = mainBuilder.build { JavaCallUsage(it) }
  require(mainResult.keys.toList() == listOf(threadId))
  val mainRoot = mainResult[threadId]!!
  // The checks expect the root's first child to be the outermost frame, thread_start. Samples
  // share outer frames, so they merge into one path through JavaThread::run.
  val baseCheck = mainRoot.children.first()
  require(baseCheck.data?.call == "libsystem_pthread.dylib`thread_start")
  require(baseCheck.data?.invocationCount == 4L)
  require(baseCheck.data?.percentageOfParentCall == 1f)
  require(baseCheck.data?.percentageOfAllCalls == 1f)
  require(baseCheck.children.size == 1)
  require(baseCheck.children.first().children.size == 2)
  val fooCheck = baseCheck.children.first().children.find { it.data?.call == "foo" }!!
  // foo is in samples 1 to 3, so it has 3 of 4 calls, which is 3/4 of both its parent and the
  // total.
  require(fooCheck.data?.invocationCount == 3L)
  require(fooCheck.data?.percentageOfParentCall == 3f / 4)
  require(fooCheck.data?.percentageOfAllCalls == 3f / 4)
  require(fooCheck.children.size == 2)
  val barCheck = fooCheck.children.find { it.data?.call == "bar" }!!
  // bar is under foo in samples 1 and 3, so it has 2 of foo's 3 calls.
  require(barCheck.data?.invocationCount == 2L)
  require(barCheck.data?.percentageOfParentCall!! - 0.666f < 0.001)
  require(barCheck.data?.percentageOfAllCalls!! - 0.4995f < 0.001)
  val barBazCheck = barCheck.children.find { it.data?.call == "baz" }!!
  require(barBazCheck.data?.invocationCount == 1L)
  require(barBazCheck.data?.percentageOfParentCall!! == 1f)
  require(barBazCheck.data?.percentageOfAllCalls!! - 0.4995f < 0.001)
  val fooBazCheck = fooCheck.children.find { it.data?.call == "baz" }!!
  require(fooBazCheck.data?.invocationCount == 1L)
  require(fooBazCheck.data?.percentageOfParentCall!! - 0.333f < 0.001)
  require(fooBazCheck.data?.percentageOfAllCalls!! - 0.24975f < 0.001)
  val bazCheck = baseCheck.children.first().children.find { it.data?.call == "baz" }!!
  require(bazCheck.data?.invocationCount == 1L)
  // Sample 4 has baz directly under JavaThread::run, so it gets 1 of 4 calls and no children.
  require(bazCheck.data?.percentageOfParentCall == 0.25f)
  require(bazCheck.data?.percentageOfAllCalls == 0.25f)
  require(bazCheck.children.isEmpty())

  for (unfolded in mainBuilder.unfold(threadId) { it }) {
    println(unfolded)
  }

  // Dumping, reparsing and dumping again must give the same text.
  val mainDump = mainBuilder.dumpToStringInDtraceAggregateFormat { it }
  val mainParsedCheck = parseDtraceDump(text = mainDump)
  val mainDumpCheck = mainParsedCheck.dumpToStringInDtraceAggregateFormat { it }
  require(mainDump == mainDumpCheck)

  // Adding the prefix must change the dump, and removing it again must restore the dump exactly.
  val mainBuilderTransformed: DummyFlameChartBuilder<String> = mainBuilder.mapTreeElements { "transformed_$it" }
  val mainTransformedDump = mainBuilderTransformed.dumpToStringInDtraceAggregateFormat { it }
  require(mainDump != mainTransformedDump)
  val mainBuilderTransformedBack: DummyFlameChartBuilder<String> = mainBuilderTransformed.mapTreeElements { it.removePrefix("transformed_") }
  val mainTransformedBackDump = mainBuilderTransformedBack.dumpToStringInDtraceAggregateFormat { it }
  require(mainDump == mainTransformedBackDump)

  // StupidCallUsage is a data class, so the built results compare by value.
  val mainTransformedStupidCallUsage = mainBuilderTransformed.build { StupidCallUsage(it) }
  val mainBackTransformedStupidCallUsage = mainBuilderTransformedBack.build { StupidCallUsage(it) }
  val mainExpectedStupidCallUsages = mainBuilder.build { StupidCallUsage(it) }
  require(mainBackTransformedStupidCallUsage == mainExpectedStupidCallUsages)
  require(mainTransformedStupidCallUsage != mainExpectedStupidCallUsages)
}
