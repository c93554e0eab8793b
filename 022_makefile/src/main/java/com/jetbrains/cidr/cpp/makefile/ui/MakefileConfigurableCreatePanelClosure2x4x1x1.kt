package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to State.preConfigureCommands; the receiver must be a State or the casts
 * throw.
 */
internal class MakefileConfigurableCreatePanelClosure2x4x1x1(receiver: Any) :
  MutablePropertyReference0Impl(receiver, MakefileConfigurable.State::class.java,
                                "preConfigureCommands", "getPreConfigureCommands()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (this.receiver as MakefileConfigurable.State).preConfigureCommands
  }

  override fun set(value: Any?) {
    (this.receiver as MakefileConfigurable.State).preConfigureCommands = value as String?
  }
}
