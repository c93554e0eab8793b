// Stand-in for the rd protocol model of one backend inspection issue; configurableSeverityId is null for compiler
// diagnostics.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdTextRange

data class Issue(
  val message: String,
  val severity: IssueSeverity,
  val range: RdTextRange,
  val configurableSeverityId: String?,
)
