// Stand-in for the language backend's rd model: where a test stands, as a project-model file id and a range.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdTextRange

data class RadTestLocation(val file: Int, val range: RdTextRange)
