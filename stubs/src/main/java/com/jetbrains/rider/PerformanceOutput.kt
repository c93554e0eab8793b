// Stand-in for the performance-test output of the host: benchmark values and assertions printed for the script's reader.
package com.jetbrains.rider

object PerformanceOutput {
  @JvmStatic fun reportSolutionBenchmark(name: String, valueMs: Long) = println("[perf] benchmark $name: $valueMs ms")

  @JvmStatic fun reportAssertion(message: String) = println("[perf] assertion failed: $message")
}
