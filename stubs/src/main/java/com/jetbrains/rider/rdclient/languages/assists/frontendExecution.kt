// Stand-in for the frontend's typing-assist marker: set on an editor by a handler that must run the current editor
// action on the frontend only.
package com.jetbrains.rider.rdclient.languages.assists

import com.intellij.openapi.util.Key

val EXECUTE_ON_FRONTEND: Key<Boolean> = Key.create("EXECUTE_ON_FRONTEND")
