package com.jetbrains.rider.rdserver.daemon

import com.jetbrains.rd.ide.model.HighlighterProperties

/** The highlighter properties of every hint inlay model: no text attributes of its own. */
internal val PROPERTIES = HighlighterProperties("")
