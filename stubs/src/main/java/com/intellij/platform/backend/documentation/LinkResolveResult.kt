// Stand-in for the host platform's result of following a link in documentation: the target it leads to.
package com.intellij.platform.backend.documentation

sealed class LinkResolveResult {
  class Async private constructor(val target: DocumentationTarget) : LinkResolveResult() {
    companion object {
      @JvmStatic fun resolvedTarget(target: DocumentationTarget): Async = Async(target)
    }
  }
}
