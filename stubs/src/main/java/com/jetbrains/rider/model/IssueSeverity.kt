// Stand-in for the rd protocol model's severity of a backend inspection issue.
package com.jetbrains.rider.model

enum class IssueSeverity { DoNotShow, Hint, Suggestion, Info, Warning, Error }
