// Stand-in for the host platform's translation view options: what the assembly view offers to switch.
package com.intellij.cidr.translateCode

data class CidrTranslationOptions(val supportsIntelSyntax: Boolean, val useIntelSyntax: Boolean?, val demangleNames: Boolean = true)
