// Stand-in for the rd protocol model of the severity the frontend gives one backend inspection.
package com.jetbrains.rider.model

data class SeverityInfo(val inspectionId: String, val severity: IssueSeverity)
