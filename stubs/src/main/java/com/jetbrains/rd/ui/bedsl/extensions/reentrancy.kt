// Stand-in for the protocol UI DSL's guards against re-entering an update while it runs.
package com.jetbrains.rd.ui.bedsl.extensions

/** Set while a guarded block runs. */
class UpdateFlag {
  @Volatile var isUpdating: Boolean = false
    private set

  /** Runs [block] unless a guarded block already runs. */
  fun noReenter(block: () -> Unit) {
    if (isUpdating) return
    isUpdating = true
    try { block() } finally { isUpdating = false }
  }
}

/** Runs [block] under [flag], unless a block under it already runs. */
fun ignoreOnReentrancy(flag: UpdateFlag, block: () -> Unit) = flag.noReenter(block)
