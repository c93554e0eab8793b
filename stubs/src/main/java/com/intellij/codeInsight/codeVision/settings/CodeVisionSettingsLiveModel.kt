// Stand-in for the host platform's live code vision settings: where each group's lenses stand.
package com.intellij.codeInsight.codeVision.settings

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.jetbrains.rd.util.reactive.Property

class CodeVisionSettingsLiveModel {
  val codeVisionGroupToPosition: MutableMap<String, CodeVisionAnchorKind> = HashMap()
  val defaultPosition: Property<CodeVisionAnchorKind> = Property(CodeVisionAnchorKind.Top)
}
