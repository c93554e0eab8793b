package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

/**
 * An executor that shuts the wrapped executor down once it is garbage-collected.
 */
internal class MkProjectModelParserCompanionNewSingleThreadExecutorClosure(
  executor: ThreadPoolExecutor
) : ExecutorService by executor {
  /**
   * Shutdown runs only when the garbage collector finalizes this wrapper, so its timing is not
   * guaranteed.
   */
  protected fun finalize() {
    shutdown()
  }
}
