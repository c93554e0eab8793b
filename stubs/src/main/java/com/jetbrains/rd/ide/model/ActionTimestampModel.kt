// Stand-in for the rd protocol model of one action timestamp: the state of a piece of data an action was updated with.
package com.jetbrains.rd.ide.model

abstract class ActionTimestampModel
