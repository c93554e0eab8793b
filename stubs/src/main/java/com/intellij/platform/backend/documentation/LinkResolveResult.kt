// Stand-in for the host platform's result of following a link in documentation: the target it leads to.
package com.intellij.platform.backend.documentation

sealed class LinkResolveResult {
  /** A link whose target is found by [resolve], off the event thread; null when it leads nowhere. */
  class AsyncResult(val resolve: suspend () -> Async?) : LinkResolveResult()

  companion object {
    @JvmStatic fun asyncResult(resolve: suspend () -> Async?): LinkResolveResult = AsyncResult(resolve)

    @JvmStatic fun resolvedTarget(target: DocumentationTarget): LinkResolveResult = Async.resolvedTarget(target)
  }

  class Async private constructor(val target: DocumentationTarget) : LinkResolveResult() {
    companion object {
      @JvmStatic fun resolvedTarget(target: DocumentationTarget): Async = Async(target)
    }
  }
}
