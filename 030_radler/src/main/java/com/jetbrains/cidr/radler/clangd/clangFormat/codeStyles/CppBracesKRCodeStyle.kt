/*
 * Predefined C++ style with id "kr" and naming schema "kr".
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppBracesKRCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.kr.braces"), "kr", "kr")
