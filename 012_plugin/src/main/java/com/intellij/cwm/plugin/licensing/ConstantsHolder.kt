/*
 * A class with only a private constructor, so other code can't instantiate it.
 */
package com.intellij.cwm.plugin.licensing

class ConstantsHolder private constructor()
