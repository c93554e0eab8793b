/*
 * Turns a console line containing a Gson malformed-input message into a link to the compilation
 * database file at the reported position. applyFilter matches the line, converts the one-based
 * line and column to zero-based, and asks the overridable createOpenFileHyperlink for the link.
 */
package com.jetbrains.cidr.cpp.compdb.ui

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.filters.OpenFileHyperlinkInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBUtil

/**
 * The hyperlink creator for the Gson malformed input exception location.
 */
open class GsonErrorFilter(private val myProject: Project) : Filter {
  override fun applyFilter(string: String, entireLength: Int): Filter.Result? {
    // The search runs over a bombed sequence so it is stopped once BOMB_TIMER milliseconds pass.
    val matcher = PATTERN.find(StringUtil.newBombedCharSequence(string, BOMB_TIMER)) ?: return null
    val line = try {
      (matcher.groups["line"] ?: return null).value.toInt() - 1
    } catch (ignore: NumberFormatException) {
      -1
    }

    val column = try {
      (matcher.groups["column"] ?: return null).value.toInt() - 1
    } catch (ignore: NumberFormatException) {
      -1
    }

    val hyperlinkInfo = createOpenFileHyperlink(line, column) ?: return null
    // entireLength minus the line length is where this line starts in the console text; with 500
    // and 80, the link covers 420 to 500.
    return Filter.Result(entireLength - string.length, entireLength, hyperlinkInfo)
  }

  protected open fun createOpenFileHyperlink(line: Int, column: Int): HyperlinkInfo? {
    val file = CompDBUtil.findDatabaseFile(myProject) ?: return null
    return OpenFileHyperlinkInfo(myProject, file, line, column)
  }

  companion object {
    private val PREFIX: String = CompDBBundle.message("model.malformed.gson.prefix")
    /**
     * Needs the bundle prefix, then any text up to "at line N column M", capturing N and M as
     * named groups.
     */
    private val PATTERN = Regex("$PREFIX.*?at\\s+line\\s+(?<line>\\d+)\\s+column\\s+(?<column>\\d+)")
  }
}
