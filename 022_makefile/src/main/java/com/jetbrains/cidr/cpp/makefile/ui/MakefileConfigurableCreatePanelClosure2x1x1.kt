package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to State.toolchainName; both get and set cast the receiver to State.
 */
internal class MakefileConfigurableCreatePanelClosure2x1x1(receiver: Any) :
  MutablePropertyReference0Impl(receiver, MakefileConfigurable.State::class.java,
                                "toolchainName", "getToolchainName()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (this.receiver as MakefileConfigurable.State).toolchainName
  }

  override fun set(value: Any?) {
    (this.receiver as MakefileConfigurable.State).toolchainName = value as String?
  }
}
