package com.jetbrains.rdserver.unattendedHost.customization.splitMode

import com.jetbrains.rdserver.actions.ActionTimestampSet

/** The action that leaves split mode for the monolith IDE; [actionTimestamps] are those it was last updated with. */
internal class EnterMonolithModeAction {
  companion object {
    @Volatile private var timestamps: ActionTimestampSet? = null

    @JvmStatic fun actionTimestamps(): ActionTimestampSet? = timestamps
  }
}
