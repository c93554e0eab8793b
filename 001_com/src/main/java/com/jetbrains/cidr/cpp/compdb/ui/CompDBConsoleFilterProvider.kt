/*
 * Supplies console filters per project: a Compilation Database project gets a single
 * GsonErrorFilter, which links Gson parse errors to the database file, and any other project gets
 * none.
 */
package com.jetbrains.cidr.cpp.compdb.ui

import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.compdb.CompDBUtil

/**
 * The Compilation Database console filter provider.
 */
class CompDBConsoleFilterProvider : ConsoleFilterProvider {
  override fun getDefaultFilters(project: Project): Array<Filter> {
    return if (CompDBUtil.isCompDBProject(project)) {
      arrayOf(GsonErrorFilter(project))
    } else {
      emptyArray()
    }
  }
}
