// Stand-in for the unattended host's metric status: how a measured value stands against its limits.
package com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics

enum class MetricsStatus { NORMAL, WARNING, DANGER }
