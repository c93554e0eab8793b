package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData
import java.util.Arrays

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

/**
 * Iterate over highlighters from [old] and [iterator] compare each item and return changes when calculation finished
 */
fun <TOld, TNew> calculateDiff(
        old: THighlighterIterator<TOld>,
        iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
    val oldHighlighters = ArrayList<TOld>()
    val newHighlighters = ArrayList<TNew>()

    while (!old.atEnd() || !iterator.atEnd()) {
        // old highlighters starting before the next new one have no counterpart
        while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
            oldHighlighters += old.current
            old.advance()
        }

        // new highlighters ending before the current old one have no counterpart
        while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
            newHighlighters += iterator.current
            iterator.advance()
        }

        if (old.atEnd() || iterator.atEnd()) continue

        if (old.start == iterator.start && old.end == iterator.end && Arrays.equals(old.textAttributesKeys, iterator.textAttributesKeys)) {
            iterator.advance()
            old.advance()
        } else {
            // range or attrs changed
            oldHighlighters += old.current
            newHighlighters += iterator.current

            iterator.advance()
            old.advance()
        }
    }

    assert(old.atEnd() && iterator.atEnd())

    return Pair(oldHighlighters, newHighlighters)
}

fun <T> THighlighterIterator<T>.toList(): List<T> {
    val list = mutableListOf<T>()
    try {
        while (!atEnd()) {
            list += current
            advance()
        }
    } catch (throwable: Throwable) {
        dispose()
        throw throwable
    }
    dispose()
    return list
}
