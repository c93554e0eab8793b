/*
 * Wraps preConfigureCommands of the receiver, cast to MakefileConfigurable.State, as a bound
 * mutable property.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.reflect.KMutableProperty0

internal class MakefileConfigurableCreatePanelClosure2x4x1x1(receiver: Any) :
  KMutableProperty0<String> by (receiver as MakefileConfigurable.State)::preConfigureCommands
