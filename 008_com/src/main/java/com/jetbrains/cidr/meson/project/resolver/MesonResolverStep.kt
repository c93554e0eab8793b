/*
 * Base for resolver steps. execute runs doExecute inside an event span named by name and
 * displayName, and it checks for cancellation before and after, so a cancelled run throws instead
 * of returning a result.
 */
package com.jetbrains.cidr.meson.project.resolver

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

abstract class MesonResolverStep<T> {
  abstract val name: String
  abstract val displayName: String

  protected abstract suspend fun doExecute(resolverContext: MesonResolverContext): T

  suspend fun execute(resolverContext: MesonResolverContext): T =
    eventSpan(resolverContext, name, displayName) {
      coroutineContext.ensureActive()
      doExecute(this).also { coroutineContext.ensureActive() }
    }
}
