/*
 * Updates a progress indicator from the first "current/total" pair found in a line of output.
 */
package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.openapi.progress.ProgressIndicator

class NumericalRatioProgressParser(private val indicator: ProgressIndicator) : ParserCommandLine {
    companion object {
        val numericalRatioRegex = "\\d+/\\d+".toRegex()
    }

    override fun parse(s: String) {
        val numericRatio: MatchResult? = numericalRatioRegex.find(s)
        if (numericRatio != null) {
            val progress = numericRatio.value.split("/")
            // One is subtracted so the step just begun counts as unfinished. For "[3/10] Building
            // zlib", the fraction is 0.2 and the text is "Building zlib", taken from two
            // characters past the ratio.
            val current = progress[0].toLong() - 1
            val total = progress[1].toLong()
            indicator.text = s.substring(numericRatio.range.last + 2 .. s.length - 1).trim()
            indicator.fraction = current.toDouble() / total
        }
    }
}
