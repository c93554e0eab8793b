// Stand-in for the rd protocol model's choice of the issues a backend inspections session reports.
package com.jetbrains.rider.model

enum class IssueGroup { All }
