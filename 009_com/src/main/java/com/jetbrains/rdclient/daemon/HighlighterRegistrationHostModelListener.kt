package com.jetbrains.rdclient.daemon

import com.jetbrains.ide.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** Is told of each backend's highlighter registration model, for the backend's lifetime. */
interface HighlighterRegistrationHostModelListener {
  fun onRegistrationHostModelCreated(lifetime: Lifetime, hostModel: HighlighterRegistrationHostModel)
}
