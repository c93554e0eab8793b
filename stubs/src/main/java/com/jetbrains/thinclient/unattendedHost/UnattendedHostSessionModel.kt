// Stand-in for the model of a collaborative session run by an unattended host: the controller asks it to remove users.
package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.rd.util.reactive.Signal

class UnattendedHostSessionModel {
  val kickUser: Signal<RdUserId> = Signal()
}
