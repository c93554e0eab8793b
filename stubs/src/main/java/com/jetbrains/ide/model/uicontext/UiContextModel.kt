// Stand-in for the protocol model of the UI context the frontend shares with the backend: a counter per kind of
// change (caret, focus, selection, text control, document) and the keys that name them.
package com.jetbrains.ide.model.uicontext

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rdserver.core.extModel

enum class ContextKey { Caret, Focus, Selection, TextControl, Document }

data class ContextPair(val key: ContextKey, val timestamp: Int)

class UiContextModel {
  val caret: OptProperty<Int> = OptProperty()
  val focus: OptProperty<Int> = OptProperty()
  val selection: OptProperty<Int> = OptProperty()
  val textControl: OptProperty<Int> = OptProperty()
  val document: OptProperty<Int> = OptProperty()
}

val IProtocol.uiContextModel: UiContextModel get() = extModel(UiContextModel::class.java) { UiContextModel() }
