/*
 * Lets callers read and write compilerInfoSelection on a MesonProfileConfigurable through the
 * generic mutable property interface. get casts the receiver before reading the value. set casts
 * both the receiver and the new value, so a receiver of the wrong type throws ClassCastException.
 */
package com.jetbrains.cidr.meson.ui

import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound property reference to MesonProfileConfigurable.compilerInfoSelection
internal class MesonProfileConfigurableCreatePanelClosure1x7(receiver: Any?) : MutablePropertyReference0Impl(
  receiver,
  MesonProfileConfigurable::class.java,
  "compilerInfoSelection",
  "getCompilerInfoSelection()Lcom/jetbrains/cidr/meson/settings/MesonProjectSettings\$MesonProfile\$CompilerInfoSelection;",
  0
) {
  override fun get(): Any? = (receiver as MesonProfileConfigurable).compilerInfoSelection

  /**
   * A null value or one of another type fails the cast to CompilerInfoSelection.
   */
  override fun set(value: Any?) {
    (receiver as MesonProfileConfigurable).compilerInfoSelection = value as MesonProjectSettings.MesonProfile.CompilerInfoSelection
  }
}
