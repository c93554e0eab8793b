package com.jetbrains.rider.completion

import com.intellij.openapi.application.ApplicationManager

/** Completion options of the backend languages that the IDE's own completion settings lack. */
class RiderCodeCompletionExtraSettings {
  /** When parentheses are inserted after a completed call. */
  enum class ParenthesesInsertType { None, Both, Left }

  /** How members hidden from editor browsing are shown in completion. */
  enum class EditorBrowsableProcessing { ShowAll, ShowAdvanced, Standard }

  var parenthesesInsertType: ParenthesesInsertType = ParenthesesInsertType.Both
  var importItemsInBasicCompletion: Boolean = true
  var filterByEditorBrowsable: EditorBrowsableProcessing = EditorBrowsableProcessing.Standard
  var showSignatures: Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): RiderCodeCompletionExtraSettings =
      ApplicationManager.getApplication().getService(RiderCodeCompletionExtraSettings::class.java)
  }
}
