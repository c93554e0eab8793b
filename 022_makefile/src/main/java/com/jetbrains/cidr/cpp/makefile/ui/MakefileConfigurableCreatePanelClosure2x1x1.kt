/*
 * Exposes toolchainName of a receiver cast to MakefileConfigurable.State as a mutable property.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import kotlin.reflect.KMutableProperty0

internal class MakefileConfigurableCreatePanelClosure2x1x1(receiver: Any) :
  KMutableProperty0<String> by (receiver as MakefileConfigurable.State)::toolchainName
