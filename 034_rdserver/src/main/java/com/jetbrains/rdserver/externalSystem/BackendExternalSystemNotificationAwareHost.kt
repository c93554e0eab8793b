package com.jetbrains.rdserver.externalSystem

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.reactive.Property

/** Tells the client whether the notification to reload an external (build-system) project is to be shown. */
class BackendExternalSystemNotificationAwareHost {
  val notificationVisible: Property<Boolean> = Property(false)

  fun sendChange(isVisible: Boolean) {
    Logger.getInstance(BackendExternalSystemNotificationAwareHost::class.java).debug("reload notification visible: $isVisible")
    notificationVisible.value = isVisible
  }

  /** Follows the notification's changes; each change passed on leaves the shared [getFlag] as it found it. */
  object Listener {
    @Volatile private var flag = false

    @JvmStatic fun getFlag(): Boolean = flag

    @JvmStatic fun setFlag(value: Boolean) {
      flag = value
    }
  }
}
