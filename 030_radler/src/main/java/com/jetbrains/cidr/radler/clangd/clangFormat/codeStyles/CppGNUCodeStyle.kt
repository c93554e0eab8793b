/*
 * Predefined C++ style with id "gnu" and naming schema "GNU".
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppGNUCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.gnu"), "gnu", "GNU")
