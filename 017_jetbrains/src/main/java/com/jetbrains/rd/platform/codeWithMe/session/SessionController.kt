package com.jetbrains.rd.platform.codeWithMe.session

/** The session side of the protocol; its log is named after this class. */
class SessionController
