package com.intellij.cwm.plugin.common.users

/**
 * Marks following requests made on this side, so that their echo from the session is not taken for a request of
 * another user.
 */
object UserRequestFollowingCookie {
  private val local = ThreadLocal.withInitial { 0 }

  fun isLocalChange(): Boolean = local.get() > 0

  fun <T> using(action: () -> T): T {
    local.set(local.get() + 1)
    try {
      return action()
    }
    finally {
      local.set(local.get() - 1)
    }
  }
}
