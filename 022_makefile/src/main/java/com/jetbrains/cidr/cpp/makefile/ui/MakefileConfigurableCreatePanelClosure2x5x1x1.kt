package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to State.switches; the receiver must be a State or the casts throw.
 */
internal class MakefileConfigurableCreatePanelClosure2x5x1x1(receiver: Any) :
  MutablePropertyReference0Impl(receiver, MakefileConfigurable.State::class.java,
                                "switches", "getSwitches()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (this.receiver as MakefileConfigurable.State).switches
  }

  override fun set(value: Any?) {
    (this.receiver as MakefileConfigurable.State).switches = value as String?
  }
}
