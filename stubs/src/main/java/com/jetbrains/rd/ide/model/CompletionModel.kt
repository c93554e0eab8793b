// Stand-in for the rd protocol model of an editor's completion in typing sessions: the session the backend has open.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import java.util.Collections
import java.util.WeakHashMap

class CompletionModel {
  val completionSession: Property<CompletionSessionInfo?> = Property(null)
}

/** An open completion session of a typing session. */
class CompletionSessionInfo(val session: CompletionSession)

private val completionModels = Collections.synchronizedMap(WeakHashMap<TextControlModel, CompletionModel>())

/** The typing-session completion model of the editor, made the first time it is asked for. */
fun TextControlModel.getCompletionModel(): CompletionModel = completionModels.getOrPut(this) { CompletionModel() }
