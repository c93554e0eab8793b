// Stand-in for the frontend's code style provider whose pages the language backend renders, named by page id.
package com.jetbrains.rider.settings

import com.intellij.psi.codeStyle.CodeStyleSettingsProvider

abstract class RiderCodeStyleOptionPageProvider(val pagesId: String) : CodeStyleSettingsProvider()
