package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.components.Service
import com.jetbrains.rd.util.reactive.Property
import java.awt.event.KeyEvent

/** The project's push-to-hint settings: whether holding [keyCode] shows the push-to-show hints. */
@Service(Service.Level.PROJECT)
class PushToHintSettingsHost {
  val isEnabled: Property<Boolean> = Property(true)

  var keyCode: Int = KeyEvent.VK_CONTROL
}
