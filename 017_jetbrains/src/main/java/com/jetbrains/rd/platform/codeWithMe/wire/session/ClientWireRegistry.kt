/*
 * Keeps one wire entry per client id in a concurrent map and offers lookups, creation,
 * registration tied to a connection's protocol lifetime, and removal that disposes the connection
 * on the EDT. Each entry also carries a lastSeen mark, set by detach and cleared by release. Two
 * loops started from init on Dispatchers.IO scan the map and drop marked entries that pass the
 * timeout (when verbose is set) or exceed the memory limit (when monitorEnabled is set). Every
 * removal path ends in detachEntry. Log text and the time pattern come from a packed string table
 * in the companion, decoded lazily by decryptString and cached per slot.
 */
package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rd.platform.codeWithMe.host.config.defaults.WireLog
import com.jetbrains.rd.platform.codeWithMe.connect.ClientSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * Holds the live [WireEntry] of every client, keyed by its [ClientId].
 *
 * Entries marked by [detach] are dropped once they stay marked longer than the timeout, or when their
 * memory use exceeds the limit; both checks can run periodically on the given [lifetime].
 */
class ClientWireRegistry(
    private val lifetime: Lifetime,
    private val monitorEnabled: Boolean = true,
    private val verbose: Boolean = false,
    private val timeout: Duration? = null,
    private val ttl: Duration? = null,
    private val memoryLimit: Long? = null
) {
    /**
     * Concurrent map, so lookups, registration, removal and the background scans can touch it from
     * different threads without extra locking; getOrCreate adds its own lock only around
     * find-then-create.
     */
    private val entries: ConcurrentHashMap<ClientId, WireEntry> = ConcurrentHashMap()

    init {
        // Each method derives its own seed and passes it to decryptString together with a computed
        // index, so a given message text is tied to the exact arguments at that call site.
        val seed = 108294004868794L.toInt()
        // The lambda form of debug builds the message only when debug logging is enabled, so the
        // config summary costs nothing otherwise.
        logger().debug {
            decryptString(699520590 - (-22007).toChar().code, 699520590 - (-25666).toChar().code, seed) + monitorEnabled +
                decryptString(699520590 - (-22008).toChar().code, 699520590 - (-16868).toChar().code, seed) + verbose +
                decryptString(699520590 - (-22009).toChar().code, -699520590 - -(-17012).toChar().code, seed) +
                timeout?.let { Formats.formatDuration(it) } +
                decryptString(699520590 - (-22002).toChar().code, -699520590 - -(-29746).toChar().code, seed) +
                ttl?.let { Formats.formatDuration(it) } +
                decryptString(699520590 - (-22003).toChar().code, -699520590 - -(-32630).toChar().code, seed) + memoryLimit
        }
        // Logs once when the registry's lifetime ends; the background loops stop on their own
        // through the isAlive check in runPeriodically.
        lifetime.onTermination {
            logger().info(decryptString(648665430 + 25424, -648665430 - 29148, 128677868869140L.toInt()))
        }
        // The expiry loop is gated on the verbose flag as the code stands; requireTimeout runs
        // first, so constructing with verbose set and no timeout throws IllegalStateException
        // before any loop starts.
        if (verbose) {
            requireTimeout()
            lifetime.launch(Dispatchers.IO) { runExpiryLoop(lifetime) }
        }
        // The memory loop needs no timeout; it uses the memory limit, falling back to WireLog's
        // default when none was given.
        if (monitorEnabled) {
            lifetime.launch(Dispatchers.IO) { runMemoryLoop(lifetime) }
        }
    }

    /** The timeout; fails when none was configured. */
    private fun requireTimeout(): Duration =
        checkNotNull(timeout) { decryptString(707515860 + 9520, 707515860 - 9842, 9861952426492L.toInt()) }

    /** The period of the background checks, falling back to the configured default. */
    private fun ttlOrDefault(): Duration = ttl ?: WireLog.ttlDefault().value.toJavaDuration()

    /** The memory limit in bytes, falling back to the configured default. */
    private fun memoryLimitOrDefault(): Long = memoryLimit ?: WireLog.memoryDefault().value

    /** Number of live entries. */
    fun size(): Int = entries.size

    /** True when this client has a live entry. */
    operator fun contains(clientId: ClientId): Boolean {
        val seed = 50496602343586L.toInt()
        // The answer reflects the map only at this moment; another thread can add or remove the id
        // right after.
        val present = entries.containsKey(clientId)
        logger().info(
            decryptString(671864820 - 13727, -671864820 - 159, seed) + clientId.value +
                decryptString(671864820 - 13726, 671864820 - 18935, seed) + present
        )
        return present
    }

    /** Live entry for [clientId]; throws [IllegalStateException] when there is none. */
    fun require(clientId: ClientId): WireEntry {
        val seed = 3719975635952L.toInt()
        // Delegates to find, so a failed lookup logs twice: once in find and once in the exception
        // text.
        return find(clientId) ?: throw IllegalStateException(
            decryptString(533979180 - 16170, -533979180 - -3227, seed) + clientId.value +
                decryptString(533979180 - 16169, -533979180 - -16969, seed)
        )
    }

    /** Live entry for [clientId], or null. */
    fun find(clientId: ClientId): WireEntry? {
        val seed = 19303770067473L.toInt()
        // The info log includes the entry itself, or null, on every lookup.
        val entry = entries[clientId]
        logger().info(
            decryptString(-2107867740 + -(-15165).toChar().code, 2107867740 + (-4165).toChar().code, seed) + clientId.value +
                decryptString(-2107867740 + -(-15164).toChar().code, 2107867740 + (-2652).toChar().code, seed) + entry
        )
        return entry
    }

    /** Entries whose id and entry pass [predicate]. */
    fun filter(predicate: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
        entries.filter { (id, entry) -> predicate(id, entry) }.mapNotNull { it.value }

    /** The client session behind [clientId], or null when there is no entry or it has no session. */
    fun findSession(clientId: ClientId): ClientSession? {
        val seed = 135928841015869L.toInt()
        logger().info(decryptString(1716099510 - (-7964).toChar().code, 1716099510 - (-17448).toChar().code, seed) + clientId.value)
        // Returns early with a log line when no entry exists, so the session step below is never
        // reached with a missing entry.
        val entry = find(clientId) ?: run {
            logger().info(
                decryptString(1716099510 - (-7963).toChar().code, -1716099510 - -(-3167).toChar().code, seed) + clientId.value +
                    decryptString(1716099510 - (-7962).toChar().code, -1716099510 - -(-18173).toChar().code, seed)
            )
            return null
        }
        // An entry can exist while its session has no clientSession yet; that case also yields
        // null but logs the session name instead of the id.
        val session = entry.connection.session.clientSession ?: run {
            logger().info(
                decryptString(1716099510 - (-7969).toChar().code, 1715968440 + (-6569).toChar().code, seed) +
                    entry.connection.session.name
            )
            return null
        }
        logger().info(decryptString(1716099510 - (-7968).toChar().code, -1716099510 - -(-14822).toChar().code, seed) + clientId.value)
        return session
    }

    /** Return the live entry for [clientId], creating and registering it via [creator] when absent. */
    @Synchronized
    fun getOrCreate(clientId: ClientId, creator: () -> WireEntry): WireEntry {
        // Because the method is synchronized on the registry, two concurrent getOrCreate calls for
        // one id cannot both run creator; register can still throw if another path stored an entry
        // under that id in between.
        find(clientId)?.let { return it }
        return creator().also { register(clientId, it) }
    }

    /**
     * Copies the values into a new list, so later additions or removals do not show up in the
     * result.
     */
    fun getAll(): List<WireEntry> = entries.values.toList()

    /**
     * Store [wireEntry] under [clientId] for as long as the entry's protocol lifetime is alive;
     * throws when another entry is already stored under that id.
     */
    fun register(clientId: ClientId, wireEntry: WireEntry) {
        val seed = 7261823715381L.toInt()
        // Read once so the logs before and after registration name the same session key.
        val sessionKey = wireEntry.connection.session.key
        logger().info(
            decryptString(-965985900 - -10558, -965985900 - -7966, seed) + sessionKey +
                decryptString(-965985900 - -10557, -965985900 - -10935, seed) + clientId.value +
                decryptString(-965985900 - -10556, 965985900 - 17361, seed)
        )
        // The first block runs only while the protocol lifetime is alive, and the second removes
        // the id when that lifetime ends. This keeps an entry from outliving its connection's
        // protocol.
        wireEntry.connection.protocol.lifetime.bracketIfAlive({
            // putIfAbsent makes the duplicate check and the insert one atomic step; the exception
            // names both the id and the key of the session already stored.
            val existing = entries.putIfAbsent(clientId, wireEntry)
            if (existing != null) {
                val lambdaSeed = 15599978142296L.toInt()
                throw IllegalStateException(
                    decryptString(656922840 + 6163, 656922840 - 11554, lambdaSeed) + clientId.value +
                        decryptString(656922840 + 6160, -656922840 - -339, lambdaSeed) + existing.connection.session.key +
                        decryptString(656922840 + 6161, 656922840 - 17260, lambdaSeed)
                )
            }
        }, {
            val lambdaSeed = 128780318386599L.toInt()
            // Removes by id, whatever entry is stored under that id when the protocol lifetime
            // terminates.
            entries.remove(clientId)
            logger().info(
                decryptString(19005150 - 31625, -19005150 - -3350, lambdaSeed) + clientId.value +
                    decryptString(19005150 - 31701, -19005150 - -2720, lambdaSeed)
            )
        })
        logger().info(
            decryptString(-965985900 - -10563, -965985900 - 11718, seed) + sessionKey +
                decryptString(-965985900 - -10562, -965985900 - 1648, seed) + clientId.value +
                decryptString(-965985900 - -10561, 965985900 - 15234, seed)
        )
    }

    /** Drop the entry of [clientId] right away; throws when there is none. */
    fun updateLastSeen(clientId: ClientId) {
        val seed = 57097679584409L.toInt()
        logger().info(decryptString(384297240 + (-21152).toChar().code, -384297240 + -(-23450).toChar().code, seed) + clientId.value)
        // require throws IllegalStateException when the id is unknown, so unlike releaseClient
        // this call fails on a missing entry.
        detachEntry(require(clientId))
    }

    /** Remove [entry] from the registry and dispose its connection on the EDT. */
    private fun detachEntry(entry: WireEntry) {
        val seed = 97738114094907L.toInt()
        val connection = entry.connection
        // Removes by the session's own client id, not by any key the caller used; the value
        // removed, possibly null if another path already removed it, is what gets passed to
        // dispose.
        val removed = entries.remove(connection.session.clientId)
        logger().info(
            decryptString(1838256750 + (-5257).toChar().code, -1838256750 + -(-8220).toChar().code, seed) + connection.session.key +
                decryptString(1838256750 + (-5258).toChar().code, 1838256750 + (-5891).toChar().code, seed) +
                entry.connection.session.clientId.value
        )
        // Disposal is sent to the EDT with ModalityState.any(), so it is not held back by an open
        // modal dialog; the coroutine is launched on the registry's lifetime, not the entry's.
        lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            connection.dispose(removed)
        }
    }

    /** Drop the entry of [clientId], if any. */
    fun releaseClient(clientId: ClientId) {
        val seed = 75492408465017L.toInt()
        logger().info(decryptString(-231731760 - -(-20780).toChar().code, 231731760 - (-16095).toChar().code, seed) + clientId.value)
        val entry = find(clientId)
        logger().info(
            decryptString(-231731760 - -(-20805).toChar().code, 231731760 - (-16310).toChar().code, seed) + clientId.value +
                decryptString(-231731760 - -(-20781).toChar().code, -231731760 - -(-18472).toChar().code, seed) + (entry != null)
        )
        // An unknown id is silently ignored after logging, unlike updateLastSeen.
        if (entry == null) return
        detachEntry(entry)
    }

    /** [detach] the entry of [clientId], if any. */
    fun detachById(clientId: ClientId) {
        val seed = 124773585368627L.toInt()
        logger().info(
            decryptString(490463940 - 17884, -490463940 - -16288, seed) + clientId.value +
                decryptString(490463940 - 17881, 490463940 - 22649, seed)
        )
        // A missing entry logs and returns; nothing is marked.
        val entry = find(clientId) ?: run {
            logger().info(
                decryptString(490463940 - 17923, -490463940 - 2960, seed) + clientId.value +
                    decryptString(490463940 - 17882, -490463940 - -23293, seed)
            )
            return
        }
        detach(entry)
    }

    /** Mark [entry] with the current time; the timeout and memory checks only consider marked entries. */
    fun detach(entry: WireEntry) {
        val salt = 80137030562872L
        // The time source is a method resolved through MethodLookup and invoked statically with
        // the arguments it supplies; its result is used as epoch milliseconds, as the
        // Instant.ofEpochMilli formatting below shows.
        val args = MethodLookup.arguments()
        val method = MethodLookup.method(8498797943284933159L, salt)
        // InvocationTargetException is unwrapped so callers see the exception thrown by the
        // invoked method itself rather than the reflection wrapper.
        val now = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        logger().info(
            decryptString(1530766530 - 17875, 1530766530 - (-29577).toChar().code, salt.toInt()) + entry.connection.session.key +
                decryptString(1530766530 - 17878, -1530766530 - -29803, salt.toInt()) +
                timeFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now)) +
                decryptString(1530766530 - 17877, -1530766530 - -30592, salt.toInt()) + now
        )
        // Marking again overwrites the earlier time, so the timeout countdown restarts from the
        // latest detach.
        entry.lastSeen = now
    }

    /** Drop [entry] when it has stayed marked past the timeout. */
    private fun expireIfStale(entry: WireEntry) {
        val seed = 106283911596522L.toInt()
        val sessionKey = entry.connection.session.key
        logger().debug {
            decryptString(650893620 + 2564, 650893620 - 20635, seed) + sessionKey +
                decryptString(650893620 + 2565, 650893620 + 5209, seed)
        }
        // isStale returns false for unmarked entries, when no timeout is set, or when the deadline
        // is still ahead; all three leave the entry in place.
        if (!isStale(entry)) {
            logger().debug {
                decryptString(650893620 + 2566, -650893620 - -1649, seed) + sessionKey +
                    decryptString(650893620 + 2567, 650893620 - 14710, seed)
            }
            return
        }
        // requireTimeout cannot throw here, because isStale only returns true after confirming
        // timeout is non-null.
        logger().info(
            decryptString(650893620 + 2566, -650893620 - -1649, seed) + sessionKey +
                decryptString(650893620 + 2544, -650893620 - -2701, seed) + Formats.formatDuration(requireTimeout()) +
                decryptString(650893620 + 2545, -650893620 - -4528, seed)
        )
        detachEntry(entry)
    }

    /** Drop a marked [entry] whose memory use exceeds the limit. */
    private fun checkMemoryLimit(entry: WireEntry) {
        val seed = 56316035945601L.toInt()
        val sessionKey = entry.connection.session.key
        val prefix = decryptString(424797870 - 26717, -424797870 - -(-26876).toChar().code, seed)
        logger().debug { prefix + sessionKey + decryptString(424797870 - 26721, -424797870 - -28587, seed) }
        // Only marked entries are subject to the memory check; an entry with no lastSeen is kept
        // whatever its memory use.
        if (entry.lastSeen == null) {
            logger().debug {
                prefix + sessionKey + decryptString(424797870 - 26722, -424797870 - -(-26273).toChar().code, seed)
            }
            return
        }
        val used = entry.connection.session.memoryUsed
        // The limit is inclusive: use equal to the limit keeps the entry. Example: a limit of
        // 536870912 bytes with 600000000 bytes used goes on to removal.
        if (used <= memoryLimitOrDefault()) {
            logger().debug {
                prefix + sessionKey +
                    decryptString(424797870 - 26723, -424797870 - -(-22609).toChar().code, seed) + formatBytes(used) +
                    decryptString(424797870 - 26724, 424797870 - 28246, seed) + formatBytes(memoryLimitOrDefault())
            }
            return
        }
        logger().info(
            prefix + sessionKey +
                decryptString(424797870 - 26725, -424797870 - -(-12087).toChar().code, seed) + formatBytes(used) +
                decryptString(424797870 - 26726, 424797870 - (-19578).toChar().code, seed) + formatBytes(memoryLimitOrDefault())
        )
        // Removal goes through detachEntry, so the connection is disposed the same way as on
        // timeout or explicit release.
        detachEntry(entry)
    }

    /** Run the timeout check over every entry. */
    fun expireAll() {
        val seed = 51458592162375L.toInt()
        logger().debug {
            decryptString(589028580 - 29795, -589028580 - -(-9433).toChar().code, seed) + entries.size
        }
        // ConcurrentHashMap iteration is weakly consistent, so detachEntry removing entries during
        // this loop does not raise ConcurrentModificationException; entries added meanwhile may or
        // may not be visited.
        for (entry in entries.values) expireIfStale(entry)
    }

    /** Run the memory check over every entry. */
    private fun checkMemoryAll() {
        val seed = 136048325728620L.toInt()
        logger().debug {
            decryptString(941606880 + (-5176).toChar().code, -941737950 - -(-2558).toChar().code, seed) + entries.size
        }
        // Same iteration rules as expireAll; each entry is checked independently.
        for (entry in entries.values) checkMemoryLimit(entry)
    }

    /** [release] the entry of [clientId], if any. */
    fun releaseById(clientId: ClientId) {
        // An unknown id is a silent no-op, with no log line.
        val entry = find(clientId) ?: return
        release(entry)
    }

    /** Clear the mark set by [detach]. */
    fun release(entry: WireEntry) {
        val seed = 129962804698110L.toInt()
        logger().info(
            decryptString(1389342000 - (-17406).toChar().code, -1389342000 - -(-5031).toChar().code, seed) +
                entry.connection.session.key +
                decryptString(1389342000 - (-17419).toChar().code, -1389210930 + -(-499).toChar().code, seed)
        )
        // Clearing the mark takes the entry out of both background checks until the next detach.
        entry.lastSeen = null
    }

    @TestOnly
    fun isStaleForTests(clientId: ClientId): Boolean = isStaleById(clientId)

    /**
     * Throws through require when the id has no entry.
     */
    private fun isStaleById(clientId: ClientId): Boolean = isStale(require(clientId))

    /** True when [entry] was marked and the timeout has passed since. */
    private fun isStale(entry: WireEntry): Boolean {
        val salt = 49701369817130L
        val seed = salt.toInt()
        val sessionKey = entry.connection.session.key
        val prefix = decryptString(8257410 + 888, -8257410 - 13185, seed)
        logger().debug { prefix + sessionKey + decryptString(8257410 + 870, 8257410 + 25425, seed) }
        // With no timeout configured nothing ever counts as stale, even marked entries.
        if (timeout == null) {
            logger().debug { prefix + sessionKey + decryptString(8257410 + 871, -8257410 - 10699, seed) }
            return false
        }
        val lastSeen = entry.lastSeen ?: run {
            logger().info(prefix + sessionKey + decryptString(8257410 + 872, 8257410 + 29178, seed))
            return false
        }
        // Example: lastSeen 1000000 and a timeout of 5 minutes (300000 ms) give a deadline of
        // 1300000.
        val deadlineMillis = lastSeen + requireTimeout().toMillis()
        val args = MethodLookup.arguments()
        val method = MethodLookup.method(3018447924889845301L, salt)
        // The current time comes from the reflectively looked-up method, unwrapped on failure the
        // same way as in detach.
        val now = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The deadline itself counts as stale: only a time strictly before it keeps the entry.
        if (now < deadlineMillis) {
            // Continuing the example, now 1180000 leaves 120000 ms, so secondsLeft is 120 and
            // minutesLeft is 2. minutesLeft is the total in whole minutes, not the remainder after
            // the seconds.
            val secondsLeft = (deadlineMillis - now) / 1000
            val minutesLeft = secondsLeft / 60
            logger().debug {
                prefix + sessionKey +
                    decryptString(8257410 + 873, -8257410 - 9316, seed) + secondsLeft +
                    decryptString(8257410 + 786, -8257410 - 21847, seed) + minutesLeft +
                    decryptString(8257410 + 787, 8257410 + 4907, seed)
            }
            return false
        }
        logger().info(prefix + sessionKey + decryptString(8257410 + 788, 8257410 + 12264, seed) + entry)
        return true
    }

    /**
     * The default delay is evaluated when the method is called, so a missing ttl picks up
     * WireLog's default at loop start.
     */
    private suspend fun runExpiryLoop(lifetime: Lifetime, delay: Duration = ttlOrDefault()) {
        runPeriodically(
            lifetime,
            delay,
            decryptString(-1449896340 - 10825, -1449896340 - 5977, 89930870294174L.toInt())
        ) { expireAll() }
    }

    /**
     * Shares the same period as the expiry loop; there is no separate setting for the memory scan.
     */
    private suspend fun runMemoryLoop(lifetime: Lifetime, delay: Duration = ttlOrDefault()) {
        runPeriodically(
            lifetime,
            delay,
            decryptString(2065925340 + (-15859).toChar().code, -2065925340 + -(-11328).toChar().code, 63438732946515L.toInt())
        ) { checkMemoryAll() }
    }

    /** Run [action] every [delay] while [lifetime] and the coroutine are alive; failures are logged and the loop goes on. */
    private suspend fun runPeriodically(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
        val seed = 90881623658880L.toInt()
        logger().info(
            decryptString(115734810 - (-16929).toChar().code, 115734810 - (-31521).toChar().code, seed) + moniker +
                decryptString(115734810 - (-16926).toChar().code, -115734810 - -(-23230).toChar().code, seed) + delay
        )
        // The action runs before the first delay, so a check happens as soon as the loop starts;
        // the exit condition is only tested after each delay.
        while (lifetime.isAlive && coroutineContext.isActive) {
            // CancellationException is rethrown so cancelling the coroutine ends the loop instead
            // of being logged as a failure; any other throwable is logged with its stack and the
            // loop continues.
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                logger().error(
                    decryptString(115734810 - (-16927).toChar().code, 115734810 - (-22392).toChar().code, seed) + moniker +
                        decryptString(115734810 - (-16924).toChar().code, 115734810 - (-11530).toChar().code, seed) + e.message,
                    e
                )
            }
            // The java.time Duration overload of delay is used, and it suspends, so cancellation
            // can also end the loop here.
            delay(delay)
        }
    }

    /** Formats a byte count together with its size in megabytes for the memory log lines. */
    private fun formatBytes(bytesSize: Long): String {
        val seed = 98880178422118L.toInt()
        // Integer division truncates: 1572864 bytes (1.5 MiB) shows as 1.
        val megas = bytesSize.toMegabytes()
        return bytesSize.toString() +
            decryptString(1441376790 - 32324, 1441376790 - (-29709).toChar().code, seed) + megas +
            decryptString(1441376790 - 32323, 1441376790 - 30719, seed)
    }

    /** Base-1024 megabytes. */
    private fun Long.toMegabytes(): Long = this / 1024L / 1024L

    /**
     * Holds the packed string table, its decode cache and the shared time formatter, all built
     * once when the class is initialized.
     */
    companion object {
        /** Position masks applied to each chunk of the packed string table. */
        private val chunkMasks = intArrayOf(110, 52, 29, 52, 101, 78, 86)

        /** Start values for [decryptString], chosen by the first character of an entry; 0x28 past the end. */
        private val intTable = intArrayOf(
            204, 217, 17, 157, 39, 46, 22, 63, 47, 30, 188, 118, 196, 41, 3, 9,
            224, 73, 101, 255, 13, 128, 181, 51, 91, 10, 252, 97, 20, 72, 141, 23,
            229, 82, 95, 19, 205, 194, 215, 50, 247, 64, 208, 90, 127, 78, 96, 4,
            172, 87, 110, 243, 37, 84, 231, 32, 80, 168, 234, 145, 11, 124, 102, 206,
            173, 62, 180, 115, 232, 121, 184, 166, 68, 201, 138, 171, 53, 81, 150, 214,
            43, 249, 117, 56, 235, 220, 169, 44, 99, 191, 60, 55, 202, 38, 83, 52,
            161, 67, 209, 175, 192, 185, 139, 135, 253, 213, 174, 176, 199, 1, 48, 112,
            177, 186, 66, 160, 197, 238, 98, 79, 107, 111, 108, 57, 242, 227, 134, 152,
            27, 69, 105, 182, 251, 248, 129, 113, 89, 6, 147, 222, 203, 35, 132, 28,
            16, 75, 18, 189, 34, 154, 236, 21, 207, 54, 245, 143, 228, 198, 29, 240,
            26, 148, 155, 170, 250, 120, 183, 146, 237, 106, 246, 136, 59, 8, 100, 140,
            225, 193, 25, 149, 33, 195, 88, 178, 212, 85, 226, 162, 241, 221, 126, 142,
            131, 144, 230, 36, 0, 45, 133, 159, 218, 70, 7, 65, 137, 119, 15, 125,
            24, 71, 254, 200, 14, 58, 76, 122, 104, 233, 158, 239, 187, 77, 244, 179,
            103, 92, 164, 114, 123, 94, 61, 93, 190, 5, 223, 86, 165, 49, 216, 74,
            31, 219, 109, 116, 12, 210, 2, 130, 211, 156, 163, 42, 153, 151, 167
        )

        /**
         * Raw table entries, indexed by the slot that decryptString computes.
         */
        private val strings: Array<String?>
        /**
         * Decoded texts, filled on first use of each slot and reused afterwards.
         */
        private val decodedStrings: Array<String?>
        /**
         * Built from a table entry, and used with the system default zone to render the detach
         * time.
         */
        private val timeFormatter: DateTimeFormatter

        init {
            // The string table is packed as length-prefixed chunks in two literals, each chunk masked by position.
            val table = arrayOfNulls<String>(82)
            // Number of chunks decoded so far, which is also the next slot to fill.
            var count = 0
            var packed = ""
            var chunkLength = 8
            var chunkKey = 122
            var position = -1
            var lastLiteral = false
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                var i = 0
                do {
                    // Each character is XORed with the chunk key combined with a mask chosen by
                    // its position modulo 7, so the mask pattern repeats every seven characters.
                    chars[i] = (chars[i].code xor (chunkKey xor chunkMasks[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                // Interning lets identical texts share one instance.
                table[count++] = String(chars).intern()
                // After the chunk, position points at the character holding the next chunk's
                // length.
                position += chunkLength
                // More data in the current literal means another chunk follows, with its length
                // read from that character.
                if (position < packed.length) {
                    chunkLength = packed[position].code
                    continue
                }
                // The second literal has been consumed, so the table is complete.
                if (lastLiteral) break
                // Switches to the second literal with its own starting chunk length and key;
                // position restarts at -1 so the increment at the top lands on index 0.
                packed = ""
                chunkLength = 26
                chunkKey = 74
                position = -1
                lastLiteral = true
            }
            // The table is assigned only once decoding finishes; decodedStrings starts empty and
            // is filled by decryptString.
            strings = table
            decodedStrings = arrayOfNulls(82)
            timeFormatter = DateTimeFormatter.ofPattern(
                decryptString(671864820 - (-10606).toChar().code, 671864820 - (-24510).toChar().code, 86110471138253L.toInt())
            )
        }

        /** Decodes and caches entry `(index xor salt xor 0x2afe) and 0xffff` of the string table. */
        private fun decryptString(index: Int, seed: Int, salt: Int): String {
            // The slot mixes index, salt and a fixed constant and keeps the low 16 bits; call
            // sites choose index and salt so they pick one entry.
            val slot = (index xor salt xor 0x2afe) and 0xffff
            // Decoding happens once per slot; later calls return the cached text.
            if (decodedStrings[slot] == null) {
                val chars = strings[slot]!!.toCharArray()
                // The low byte of the first raw character picks the shift from intTable; any byte
                // beyond the table's end falls back to 0x28.
                val shift = intTable.getOrElse(chars[0].code and 0xff) { 0x28 }
                // The low byte of seed xor salt seeds the key for even positions, and the next
                // byte seeds the key for odd positions.
                val mixed = seed xor salt
                // Both keys are taken modulo 256 after subtracting the shift. Example: mixed
                // 0x1234 with a shift of 100 gives evenKey 52 - 100 + 256 = 208 and oddKey 18 -
                // 100 + 256 = 174.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 0x100
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 0x100
                // Even and odd positions run two independent key streams, and each decoded
                // character feeds the next key of its own stream.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then XORed with the
                        // just-decoded character. Example: 208 (0xD0) rotates to 26 (0x1A) before
                        // the XOR.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded text is stored for reuse, and the raw entry in strings is left as it
                // was.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
