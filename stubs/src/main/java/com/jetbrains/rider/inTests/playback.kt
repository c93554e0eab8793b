// Stand-in for the host's check that the program runs a performance-test script (-Didea.playback.test).
package com.jetbrains.rider.inTests

val applicationIsPlayBackTestMode: Boolean get() = java.lang.Boolean.getBoolean("idea.playback.test")
