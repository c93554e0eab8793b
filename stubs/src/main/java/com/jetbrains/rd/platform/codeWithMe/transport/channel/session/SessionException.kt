// Stand-in for the rd transport's error for a frame of another kind than the one expected.
package com.jetbrains.rd.platform.codeWithMe.transport.channel.session

class SessionException(expected: Class<*>, actual: SessionChannel) :
  Exception("expected ${expected.simpleName}, got $actual")
