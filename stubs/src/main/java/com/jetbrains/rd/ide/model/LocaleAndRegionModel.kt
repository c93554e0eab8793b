// Stand-in for the rd protocol model of the client's language and region.
package com.jetbrains.rd.ide.model

data class LocaleAndRegionModel(val locale: String, val region: String)
