package com.intellij.ide.profiler.dummy

interface OSProcessStdoutNextLineListener {
  fun onNextLine(line: String)
}

/** Per-thread call trees of a profiled process, with the calls mapped to Java or native usages. */
typealias ThreadTree = DummyFlameChartBuilder<com.intellij.ide.profiler.ui.model.AbstractRenderableCallUsage<String>>
