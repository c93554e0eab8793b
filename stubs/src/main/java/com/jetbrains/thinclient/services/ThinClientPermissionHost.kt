// Stand-in for the thin client's permissions granted by the host of a session. With no session the user works
// locally and may write.
package com.jetbrains.thinclient.services

class ThinClientPermissionHost {
  @Volatile var writeAccess: Boolean = true

  fun hasWriteAccess(): Boolean = writeAccess

  companion object {
    private val instance = ThinClientPermissionHost()

    @JvmStatic fun getInstance(): ThinClientPermissionHost = instance
  }
}
