// Stand-in for the kernel database: only the client clock that the callers read.
package com.jetbrains.rhizomedb

import fleet.kernel.rebase.VectorClock

class DB(val clientClock: VectorClock? = null)
