package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to State.cleanTarget; the receiver must be a State or the casts throw.
 */
internal class MakefileConfigurableCreatePanelClosure2x5x3x1(receiver: Any) :
  MutablePropertyReference0Impl(receiver, MakefileConfigurable.State::class.java,
                                "cleanTarget", "getCleanTarget()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (this.receiver as MakefileConfigurable.State).cleanTarget
  }

  override fun set(value: Any?) {
    (this.receiver as MakefileConfigurable.State).cleanTarget = value as String?
  }
}
