package com.jetbrains.thinclient.logging2

/** The client's logging; its logger carries this name. */
class ClientLogging
