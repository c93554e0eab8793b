package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus

/** A new state of the host's status label: how the measured value stands, and its text. */
data class StatusLabelUpdate(val kind: MetricsStatus, val value: String?)
