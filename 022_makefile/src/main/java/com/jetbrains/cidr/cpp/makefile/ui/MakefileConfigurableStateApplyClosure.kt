/*
 * Function object holding one MakefileConfigurable.State and passing any facade it is given to
 * that state's doApply.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade

internal class MakefileConfigurableStateApplyClosure(
  private val state: MakefileConfigurable.State
) : (MakefileSettingsFacade) -> Unit {
  override fun invoke(facade: MakefileSettingsFacade) {
    this.state.doApply(facade)
  }
}
