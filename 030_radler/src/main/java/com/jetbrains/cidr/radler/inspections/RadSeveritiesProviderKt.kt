/*
 * Defines the HINT severity and its text attributes key at file level, published under the JVM
 * class name RadSeveritiesProviderKt.
 */
@file:JvmName("RadSeveritiesProviderKt")

package com.jetbrains.cidr.radler.inspections

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.cidr.radler.RadBundle

/**
 * Ranks 5 above INFORMATION, and its names and count message come from the bundle.
 */
val HINT_SEVERITY = HighlightSeverity("HINT", HighlightSeverity.INFORMATION.myVal + 5,
                                      RadBundle.messagePointer("hint.severity"),
                                      RadBundle.messagePointer("hint.severity.capitalized"),
                                      RadBundle.messagePointer("hint.severity.count.message"))

/**
 * Falls back to the weak warning colors when a color scheme doesn't define HINT.
 */
val HINT: TextAttributesKey = TextAttributesKey.createTextAttributesKey("HINT", CodeInsightColors.WEAK_WARNING_ATTRIBUTES)
