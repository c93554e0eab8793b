package com.jetbrains.rdserver.build

/** Sends the events of the builds run on the backend to the client's Build tool window, as protocol models. */
class BuildHost
