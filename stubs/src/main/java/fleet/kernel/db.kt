// Stand-in for the kernel's accessor of the database bound to the current context.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext

fun db(): DB = DbContext.current().db
