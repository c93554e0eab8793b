// Stand-in for the rd protocol model of the backend's code vision providers: plain data holders with what the callers use.
package com.jetbrains.rd.ide.model

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.extModel

enum class CodeVisionAnchorKindModel {
  Top, Right, NearScroll, Default;

  fun toIdeaModel(): CodeVisionAnchorKind = CodeVisionAnchorKind.valueOf(name)
}

data class CodeVisionProviderClickedArguments(val documentId: RdDocumentId, val range: RdTextRange)

data class CodeVisionExtraActionClickedArguments(val documentId: RdDocumentId, val range: RdTextRange, val actionId: String)

/** A backend's lens provider: its name and group, where its lenses stand, and the clicks on them. */
class CodeVisionProviderModel(val name: String, val groupId: String?, val anchor: CodeVisionAnchorKindModel?) {
  val clicked = Signal<CodeVisionProviderClickedArguments>()
  val extraActionClicked = Signal<CodeVisionExtraActionClickedArguments>()
}

class CodeVisionSettingsModel {
  val providers = ViewableMap<String, CodeVisionProviderModel>()
}

val IProtocol.codeVisionSettingsModel: CodeVisionSettingsModel get() = extModel(CodeVisionSettingsModel::class.java) { CodeVisionSettingsModel() }
