package com.jetbrains.rider.protocol

import com.intellij.internal.statistic.DeviceIdManager

/** The backend launcher's token for reading the statistics device id. */
internal class ReSharperProcessBaseGetOrGenerateDeviceIdClosure : DeviceIdManager.DeviceIdToken
