// Stand-in for the host platform's progress reporting: steps are kept on the reporter (no progress bar here).
package com.intellij.platform.util.progress

/** Reports progress in [size] steps; each step ends at a fraction of the work and may carry a text. */
class SequentialProgressReporter(val size: Int) {
  @Volatile var reached: Int = 0
    private set
  @Volatile var text: String? = null
    private set

  fun nextStep(endFraction: Int, text: String? = null) {
    reached = endFraction
    this.text = text
  }
}

suspend fun <T> reportSequentialProgress(size: Int, action: suspend (reporter: SequentialProgressReporter) -> T): T =
  action(SequentialProgressReporter(size))

/** Reports progress of [size] items; each item's step may carry a text. */
class ProgressReporter(val size: Int) {
  @Volatile var done: Int = 0
    private set

  suspend fun <T> itemStep(text: String? = null, action: suspend () -> T): T =
    try { action() } finally { synchronized(this) { done++ } }

  suspend fun <T> indeterminateStep(text: String? = null, action: suspend () -> T): T = action()

  suspend fun <T> sizedStep(workSize: Int, text: String? = null, action: suspend () -> T): T =
    try { action() } finally { synchronized(this) { done += workSize } }
}

suspend fun <T> reportProgress(size: Int = 100, action: suspend (reporter: ProgressReporter) -> T): T = action(ProgressReporter(size))

/** Reports progress as free text and a fraction. */
class RawProgressReporter {
  @Volatile var text: String? = null
    private set
  @Volatile var fraction: Double? = null
    private set

  fun text(text: String?) { this.text = text }
  fun fraction(fraction: Double?) { this.fraction = fraction }
}

suspend fun <T> reportRawProgress(action: suspend (reporter: RawProgressReporter) -> T): T = action(RawProgressReporter())
