/*
 * Updates a progress indicator from the first "N%" found in a line of output.
 */
package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.openapi.progress.ProgressIndicator

class GitProgressParser(private val indicator: ProgressIndicator) : ParserCommandLine {
    companion object {
        private val percentDigitalRegex = "\\d+%".toRegex()
    }

    override fun parse(s: String) {
        val percentRegexResult: MatchResult? = percentDigitalRegex.find(s)
        if (percentRegexResult != null) {
            // For "Receiving objects: 42% (10/24)", this drops the "%" to get 42, shows "Receiving
            // objects: 42%" and sets the fraction to 0.42. Lines with no percent leave the
            // indicator unchanged.
            val percent = percentRegexResult.value.dropLast(1).toInt()
            indicator.text = s.substring(0..percentRegexResult.range.last).trim()
            indicator.fraction = 0.01 * percent
        }
    }
}
