/*
 * Sealed base for predicates over Makefile build targets. INSTANCE joins CleanFilter and
 * FileNameFilter with a logical and, so a target is accepted only when both accept it.
 */
package com.jetbrains.cidr.cpp.makefile.execution.run

import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import java.util.function.Predicate

sealed class MkRunConfigurationManagerFilter : Predicate<MakefileBuildTarget> {
  companion object {
    private val filters = listOf(
      CleanFilter,
      FileNameFilter
    )

    /**
     * Each access builds a new combined predicate. With and, "clean" fails at CleanFilter, and
     * FileNameFilter is not consulted.
     */
    val INSTANCE: Predicate<MakefileBuildTarget>
      get() = filters.reduce<Predicate<MakefileBuildTarget>, MkRunConfigurationManagerFilter> { acc, filter -> acc.and(filter) }
  }
}
