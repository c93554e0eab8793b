package com.jetbrains.rd.platform.codeWithMe.session

/** Tags a connection mode; [DefaultMode] is the plain one. */
interface ModeTag
