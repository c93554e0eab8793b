/*
 * Exposes a command list as a Kotlin Grouping keyed by source file, ready for per-file aggregation
 * such as eachCount or fold.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.jetbrains.cidr.cpp.compdb.model.CompDBModelCommandObject
import java.io.File
import kotlin.collections.Grouping

/**
 * Groups [CompDBModelCommandObject]s by their source [File]
 */
class CompDBProjectResolverDoGenerateCPPModuleInlinedGroupingByClosure(
  private val source: Iterable<CompDBModelCommandObject>
) : Grouping<CompDBModelCommandObject, File> {
  override fun sourceIterator(): Iterator<CompDBModelCommandObject> = source.iterator()
  /**
   * Grouping uses File equality, so one file spelled with different paths ends up in separate
   * groups.
   */
  override fun keyOf(element: CompDBModelCommandObject): File = element.file
}
