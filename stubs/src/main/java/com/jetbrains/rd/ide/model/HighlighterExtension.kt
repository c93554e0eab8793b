// Stand-in for the rd protocol model of extra data that a backend highlighter carries.
package com.jetbrains.rd.ide.model

abstract class HighlighterExtension
