/*
 * Root node type of a Meson file's tree, tied to the Meson language.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.psi.tree.IFileElementType
import com.jetbrains.cidr.meson.MesonLanguage

class MesonFileElementType : IFileElementType(MesonLanguage.getInstance())
