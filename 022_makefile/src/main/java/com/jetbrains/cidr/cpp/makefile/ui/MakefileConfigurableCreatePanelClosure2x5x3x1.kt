/*
 * Gives cleanTarget of the receiver, cast to MakefileConfigurable.State, as a KMutableProperty0 of
 * String.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.reflect.KMutableProperty0

internal class MakefileConfigurableCreatePanelClosure2x5x3x1(receiver: Any) :
  KMutableProperty0<String> by (receiver as MakefileConfigurable.State)::cleanTarget
