package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction

/** Marks the UI that an intention chosen from the menu shows while it runs. */
internal object IntentionActionFeelLuckyUiMarker {
  class Token(val intention: IntentionAction)

  fun createToken(intention: IntentionAction): Token = Token(intention)
}
