package com.intellij.cwm.plugin.common.carets

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * The caret of another user of the session, shown in the local editor.
 */
class RemoteCaret(val data: Data) {
  /** Whose caret it is and where it stands. */
  class Data(val user: RdUserModel, val offset: Int)

  val userName: String
    get() = data.user.name

  companion object {
    /** The client that the caret is drawn for. */
    @JvmStatic
    fun guardToken(): String? = ClientId.current.value
  }
}
