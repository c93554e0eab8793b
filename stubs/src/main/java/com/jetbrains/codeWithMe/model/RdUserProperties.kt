// Stand-in for the session protocol's RdUserProperties: the live state of a user, such as whether it is connected.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

class RdUserProperties {
  val connected: Property<Boolean> = Property(false)
}
