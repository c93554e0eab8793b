package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** One row of the port forwarding tab. */
class ForwardedPortUiData(port: ForwardedPort?) {
  val forwardedPortProperty: Property<ForwardedPort?> = Property(port)
  val nameProperty: Property<String> = Property("")
  val descriptionProperty: Property<String> = Property("")
  val statusProperty: Status = Status()
  val tooltipProperty: Property<String?> = Property(null)
  val isReadOnlyProperty: Property<Boolean> = Property(false)
  val localPortValueProperty: Property<String> = Property("")
  val remotePortValueProperty: Property<String> = Property("")

  val name: String get() = nameProperty.value

  /** Shows [state] of the port's socket in the status column. */
  fun updateStateDependentData(state: ServerSocketPortState) {
    statusProperty.text.set(state.name.lowercase().replace('_', ' '))
  }

  class Status {
    val icon: Property<Icon?> = Property(null)
    val text: Property<String> = Property("")
  }
}
