// Stand-in for the thin client's link to an unattended host it controls: the control session, none until one opens.
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class ThinClientUnattendedHostControlHost {
  val session: IProperty<UnattendedHostControlSession?> = Property(null)

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost =
      ApplicationManager.getApplication().getService(ThinClientUnattendedHostControlHost::class.java)
  }
}
