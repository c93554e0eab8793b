/*
 * Builds the access token held while a patch is applied, which can stop the caret from shifting on
 * whitespace insertion. If the patch's extension asks for it, each editor named by an editor
 * version in the patch's expected item versions gets the user-data flag set to true. Calling
 * finish on the token sets the flag back to null. Patches without the extension, or with it false,
 * get one shared token whose finish does nothing.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdPatchDisableCaretShiftOnWhitespaceExtension
import com.jetbrains.rd.ide.model.RdPatchEditorVersion
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendPatchAccessTokenProvider
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext

class FrontendEditorSettingsAccessTokenProvider : FrontendPatchAccessTokenProvider {

  /**
   * The flag is set in the constructor, so it stays on every listed editor until finish is called.
   */
  private class FrontendEditorSettingsAccessToken(private val editors: List<Editor>) : AccessToken() {
    init {
      this.editors.forEach {
        it.putUserData(EditorImpl.DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION, true)
      }
    }

    override fun finish() {
      for (editor in editors) {
        editor.putUserData(EditorImpl.DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION, null)
      }
    }
  }

  object Util {
    val EMPTY_TOKEN: AccessToken = object : AccessToken() {
      override fun finish() {}
    }
  }

  override fun getToken(context: FrontendRdPatchHandlerContext): AccessToken {
    // Only the first matching extension is read; with none the result is false.
    val disableCaretShiftOnWhitespace = context.patch.extensions
      .filterIsInstance<RdPatchDisableCaretShiftOnWhitespaceExtension>()
      .firstOrNull()
      ?.disableCaretShiftOnWhitespace
      ?: false

    if (!disableCaretShiftOnWhitespace) {
      return Util.EMPTY_TOKEN
    }

    // Ids whose editor cannot be found are dropped, so the list may be empty.
    val editors = context.patch.expectedItemVersions
      .mapNotNull { if (it is RdPatchEditorVersion) it.id as TextControlId else null }
      .mapNotNull { toEditorOrNull(it) }

    return FrontendEditorSettingsAccessToken(editors)
  }


}
