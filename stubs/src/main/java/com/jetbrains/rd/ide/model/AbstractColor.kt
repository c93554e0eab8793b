// Stand-in for the rd protocol model of a colour sent to the client: a plain colour or a colour of the client's theme.
package com.jetbrains.rd.ide.model

abstract class AbstractColor
