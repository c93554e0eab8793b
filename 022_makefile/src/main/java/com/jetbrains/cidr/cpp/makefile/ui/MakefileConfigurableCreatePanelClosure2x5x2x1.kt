/*
 * Bound mutable property over buildTarget; the cast to MakefileConfigurable.State happens once, at
 * construction.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.reflect.KMutableProperty0

internal class MakefileConfigurableCreatePanelClosure2x5x2x1(receiver: Any) :
  KMutableProperty0<String> by (receiver as MakefileConfigurable.State)::buildTarget
