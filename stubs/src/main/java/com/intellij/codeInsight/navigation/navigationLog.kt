// Stand-in for the host platform's logger of the navigation code, which some callers import by its top-level name.
@file:JvmName("NavigationLogKt")
package com.intellij.codeInsight.navigation

import com.intellij.openapi.diagnostic.Logger

val LOG: Logger = Logger.getInstance("#com.intellij.codeInsight.navigation")
