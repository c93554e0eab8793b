// Stand-in for the language backend's rd model of editor contexts: for each open editor, the root file and the
// resolve configuration the backend resolves it in.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.NoWireSerializer

/** An editor's context: its root file's project-model id, configuration name ("" for none) and language. */
data class RadEditorContext(val rootFileId: Int, val configName: String, val language: RadLanguageKind)

class RadEditorContextModel(val solution: Solution) {
  val editorToRoot: ViewableMap<TextControlId, RadEditorContext> = ViewableMap()
  /** The root file id of a source file id. */
  val getRootFileId: RdCall<Int, Int> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.radEditorContextModel: RadEditorContextModel get() = extModel(RadEditorContextModel::class.java) { RadEditorContextModel(this) }
