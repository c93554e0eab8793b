package com.intellij.clion.profiling.sanitizers

/** Why a sanitizer stopped the program without a report. */
enum class SanitizerFatalErrorKind {
  /** The sanitizer said it "has encountered a fatal error". */
  UNKNOWN_FATAL_ERROR,

  /** LeakSanitizer cannot run under a debugger (ptrace). */
  LEAK_SANITIZER_DEBUG_NOT_SUPPORTED,
}
