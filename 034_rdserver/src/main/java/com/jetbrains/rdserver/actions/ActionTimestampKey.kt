package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionTimestampModel

/** Names one kind of [ActionTimestamp]: the data id it stands for. */
data class ActionTimestampKey<TS : ActionTimestamp<TM>, TM : ActionTimestampModel>(val name: String)
