package com.jetbrains.thinclient.connect

/** Handles the link to the host; the connection code logs under its name. */
internal class LinkHandler
