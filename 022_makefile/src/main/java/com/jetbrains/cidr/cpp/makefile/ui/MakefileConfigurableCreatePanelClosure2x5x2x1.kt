package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to State.buildTarget; the receiver must be a State or the casts throw.
 */
internal class MakefileConfigurableCreatePanelClosure2x5x2x1(receiver: Any) :
  MutablePropertyReference0Impl(receiver, MakefileConfigurable.State::class.java,
                                "buildTarget", "getBuildTarget()Ljava/lang/String;", 0) {
  public override fun get(): Any? {
    return (this.receiver as MakefileConfigurable.State).buildTarget
  }

  public override fun set(value: Any?) {
    (this.receiver as MakefileConfigurable.State).buildTarget = value as String?
  }
}
