/*
 * Holds localized labels for the completion options. Each value is read from RadBundle once, when
 * the file class loads. JvmName fixes that JVM class name as RadCompletionExtraOptionsKt.
 */
@file:JvmName("RadCompletionExtraOptionsKt")

package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle

internal val showSignaturesText = RadBundle.message("settings.completion.show.signatures")
internal val showImportItemsInBasicCompletionText = RadBundle.message("settings.completion.show.import.items")
internal val importBehaviorCompletionText = RadBundle.message("settings.completion.importBehaviour")
internal val showFreeFunctionInMemberCompletionText = RadBundle.message("settings.completion.show.free.items")
internal val insertIncludeAfterCompletionOfMemberOfIncompleteClassText = RadBundle.message("settings.completion.insert.include.after.completion.of.member.of.incomplete.class")
