/*
 * Predefined C++ style with a bundle-localized name, id "whitesmiths", schema "Whitesmiths".
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppBracesWhitesmithsCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.whitesmiths.braces"), "whitesmiths", "Whitesmiths")
