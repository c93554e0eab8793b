/*
 * Element type for Meson syntax nodes, bound to the Meson language and named by debugName.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.meson.MesonLanguage
import org.jetbrains.annotations.NonNls

class MesonElementType(@NonNls debugName: String) : IElementType(debugName, MesonLanguage.getInstance())
