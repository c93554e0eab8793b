/*
 * Makes every typed character extend the prefix in lookups flagged with
 * CUSTOM_DEFAULT_CHAR_FILTERS, and otherwise returns null so that other filters decide.
 */
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.lookup.CharFilter
import com.intellij.codeInsight.lookup.Lookup
import com.intellij.openapi.util.UserDataHolder

internal class FrontendDefaultCharFilter : CharFilter() {
  override fun acceptChar(c: Char, prefixLength: Int, lookup: Lookup?): Result? {
    if (lookup !is UserDataHolder) return null
    return if (lookup.getUserData(CharFilter.CUSTOM_DEFAULT_CHAR_FILTERS) == true) Result.ADD_TO_PREFIX else null
  }
}
