/*
 * Keeps the registry of users in a shared session, with their reactive properties, colour buckets
 * and who follows whom. registerUser adds a user model and its properties, takes a colour bucket
 * and ties removal to the given lifetime, so unregisterUser runs on termination and clears that
 * user's entries and any follow entries pointing at them. The init block flows every entry of
 * users into connectableUsers, and registerUser mirrors each connectable user's connected flag
 * into the matching properties. Follow relations live in one map from follower to target, which
 * registerFollower collapses by one step, notifying subclasses through onFollowingRetargeted.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

public abstract class FollowMeManager(lifetime: Lifetime) {
  private val lifetime: Lifetime
  private var nextId: Int = 0

  /**
   * Source of truth for registered users; the init block derives myConnectableUsers from it, so
   * removing a key here also removes the connectable user.
   */
  private val myUsers: ViewableMap<ClientId, RdUserModel> = ViewableMap<ClientId, RdUserModel>()
  /**
   * Keyed by an RdUserId built from ClientId.value, the same conversion used by registerUser and
   * the deprecated getUserProperties overload.
   */
  private val myUserProperties: ViewableMap<RdUserId, RdUserProperties> = ViewableMap<RdUserId, RdUserProperties>()

  // maps follower id to the id of its following target
  private val myFollowers: ViewableMap<ClientId, ClientId> = ViewableMap<ClientId, ClientId>()

  private val myConnectableUsers: ViewableMap<ClientId, ConnectableUser> = ViewableMap<ClientId, ConnectableUser>()

  public val telephonyUsersCounter: OptProperty<Int> = OptProperty<Int>(0)

  public val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  public val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * Works on a toMap snapshot and returns a new map holding only entries whose connected value is
   * true at call time, in snapshot order; later changes are not reflected.
   */
  public fun getConnectedUsers(): Map<ClientId, ConnectableUser> {
    val userEntries = myConnectableUsers.toMap().entries
    var result: LinkedHashMap<ClientId, ConnectableUser> = linkedMapOf()
    for (entry in userEntries) {
      val connectableUser = entry.value
      if (connectableUser.connected.value) {
        result.put(entry.key, entry.value)
      }
    }
    return result
  }

  public val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  public val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  /**
   * The host is registered under ClientId.localId, so the host entry is removed when the passed
   * lifetime terminates.
   */
  protected fun initializeHostUser(lifetime: Lifetime): Unit {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  public fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val seed = 121798517496714L.toInt()
    assertIsDispatchThread()
    // A duplicate clientId fails this assertion only when JVM assertions are enabled; otherwise
    // the new model and properties overwrite the old ones and a second bucket is taken.
    assert(!users.containsKey(clientId)) { "${decryptString(-1834914435, 1834921243, seed)}$clientId" }
    // The bucket is picked against the buckets already taken and recorded so later users see it as
    // occupied; unregisterUser releases it.
    val bucketId: Int = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(bucketId)
    val userId: RdUserId = RdUserId(clientId.value)
    val properties: RdUserProperties = RdUserProperties()
    // mirror the connection state of the matching connectable user into the user's properties
    connectableUsers.view(lifetime) { connectableUserLifetime, event ->
      if (event.key.value == userId.clientIdValue) {
        // Bound to the connectable user's entry lifetime, so mirroring stops once that entry
        // leaves connectableUsers.
        event.value.connected.flowInto(connectableUserLifetime, properties.connected)
      }
    }
    // Properties are stored and the view is registered before the model goes into myUsers, so when
    // init's flowInto adds the connectable user, its connected flag is already routed into these
    // properties.
    myUserProperties.put(userId, properties)

    myUsers.put(clientId, RdUserModel(userId, userName, bucketId))
    LOG.debug { "${decryptString(-1834914436, -1834940679, seed)}$userName${decryptString(-1834914433, -1834923514, seed)}${clientId.value}" }
    // Values captured here are the ones unregisterUser clears, so the bucket released is the one
    // taken above.
    lifetime.onTermination {
      unregisterUser(clientId, bucketId, userId, userName)
    }
  }

  private fun unregisterUser(clientId: ClientId, newBucket: Int, rdUserId: RdUserId, userName: String): Unit {
    val seed = 46880516256842L.toInt()
    assertIsDispatchThread()
    assert(users.containsKey(clientId)) { "${decryptString(-948223324, -948234577, seed)}${clientId.value}" }
    LOG.debug { "${decryptString(-948223321, -948218618, seed)}$userName${decryptString(-948223322, 948211741, seed)}${clientId.value}" }
    // Removes one occurrence of the bucket value from the list, not the element at that index.
    occupiedColorBuckets.remove(newBucket)
    // This removal propagates through init's flowInto to connectableUsers, ending the view
    // lifetime that mirrors the connected flag.
    myUsers.remove(clientId)
    myUserProperties.remove(rdUserId)
    myFollowers.remove(clientId)
    // drop everyone who was following the removed user
    for ((follower, whom) in followers.toList()) {
      if (whom == clientId) {
        myFollowers.remove(follower)
      }
    }
  }

  public fun getUser(clientId: ClientId): RdUserModel {
    val seed = 119121006898585L.toInt()
    assertIsDispatchThread()
    // Unknown ids throw IllegalStateException instead of returning null.
    return users.get(clientId) ?: error("${decryptString(-88941726, 88949524, seed)}$clientId")
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  public fun getUserProperties(clientId: ClientId): RdUserProperties {
    val seed = 125156324064380L.toInt()
    assertIsDispatchThread()
    // Unlike the RdUserId overload below, which returns null, a missing entry here throws.
    return userProperties.get(RdUserId(clientId.value)) ?: error("${decryptString(-977057147, 977059463, seed)}$clientId")
  }

  public fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties.get(rdUserId)
  }

  public fun registerFollower(who: ClientId, whom: ClientId) {
    val seed = 133906148382967L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { "${decryptString(-1952993783, 1952987058, seed)}$who" }
    // Both lookups throw for an unknown user before any follow entry changes.
    val followerUser: RdUserModel = getUser(who)
    val whomUser: RdUserModel = getUser(whom)
    LOG.info("${decryptString(-1952993782, -1953003300, seed)}${followerUser.name}${decryptString(-1952993781, -1952990854, seed)}$who${decryptString(-1952993772, -1952986410, seed)}${whomUser.name}${decryptString(-1952993771, 1952999451, seed)}$whom")

    // Example: A follows B, so followers[A] = B. registerFollower(C, A) reads B, stores C -> A,
    // then replaces it with C -> B and calls onFollowingRetargeted(B, C, userA). If instead B
    // calls registerFollower(B, A) while A follows B, the read value equals who, so B -> A stays
    // and both follow each other.
    val oldTransitiveFollowId: ClientId? = followers.get(whom)
    // Only one step is collapsed; users already following who keep their entries.
    myFollowers.put(who, whom)
    if (oldTransitiveFollowId == null) {
      return
    }
    if (oldTransitiveFollowId == who) {
      return
    }
    // following a user who follows someone else retargets to that user's target
    myFollowers.put(who, oldTransitiveFollowId)
    onFollowingRetargeted(oldTransitiveFollowId, who, whomUser)
  }

  public fun unregisterFollower(who: ClientId) {
    val seed = 55346600066113L.toInt()
    assertIsDispatchThread()
    val followerUser: RdUserModel = getUser(who)
    LOG.info("${decryptString(-1651488095, -1651496316, seed)}${followerUser.name}${decryptString(-1651488090, 1651480049, seed)}$who${decryptString(-1651488089, -1651489708, seed)}")
    // An id with no follow entry passes, but an unregistered id throws in getUser first.
    myFollowers.remove(who)
  }

  public fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  public fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * A user with no entry maps to null, so this is false for every whom.
   */
  public fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers.get(who) == whom
  }

  /**
   * Via registerFollower, this holds only when the second user starts following the first while
   * the first already follows the second, the case registerFollower leaves uncollapsed.
   */
  public fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  public fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * Linear scan over all follow entries; returns direct followers only, not chains.
   */
  public fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries
      .filter { followerEntry -> followerEntry.value == whom }
      .map { it.key }
      .toList()
  }

  public fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }

  /**
   * Assumed to be run on EDT only
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel): Unit

  protected abstract fun assertIsDispatchThread(): Unit

  /**
   * A list rather than a set, so each registration adds an entry even if another user already
   * holds that bucket.
   */
  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  public companion object {
    // Resolves the project-level service instance.
    public fun getInstance(project: Project): FollowMeManager {
      return project.service<FollowMeManager>()
    }

    // Indexed by the low byte of a stored string's first character; the entry is subtracted from
    // both keys derived in decryptString.
    private val CHAR_KEYS: IntArray = intArrayOf(
      184, 224, 199, 146, 42, 204, 193, 168, 247, 136,
      255, 205, 104, 134, 228, 143, 232, 142, 132, 140,
      79, 28, 130, 128, 59, 10, 209, 15, 81, 240,
      186, 123, 98, 96, 196, 207, 237, 248, 216, 127,
      148, 188, 244, 29, 162, 120, 14, 124, 208, 12,
      194, 151, 16, 4, 58, 144, 172, 206, 24, 21,
      166, 36, 121, 110, 243, 102, 92, 69, 214, 103,
      93, 154, 180, 91, 157, 61, 90, 100, 219, 112,
      116, 164, 250, 129, 254, 45, 183, 239, 37, 118,
      0, 95, 97, 251, 17, 53, 25, 222, 113, 234,
      213, 133, 22, 178, 20, 99, 54, 68, 39, 117,
      88, 229, 1, 211, 197, 217, 32, 89, 77, 177,
      185, 51, 105, 149, 139, 73, 109, 192, 63, 7,
      147, 145, 64, 47, 75, 60, 179, 200, 173, 52,
      236, 226, 141, 167, 87, 65, 241, 8, 198, 174,
      158, 46, 84, 101, 41, 220, 155, 190, 125, 55,
      230, 106, 26, 135, 238, 31, 50, 215, 245, 191,
      11, 175, 86, 210, 119, 44, 35, 235, 13, 182,
      48, 49, 23, 131, 2, 181, 57, 218, 111, 252,
      72, 66, 114, 227, 233, 62, 80, 3, 67, 195,
      18, 170, 76, 176, 38, 30, 33, 221, 203, 201,
      225, 85, 137, 27, 94, 34, 43, 246, 231, 163,
      40, 171, 160, 56, 242, 165, 152, 70, 122, 83,
      202, 74, 212, 71, 156, 5, 169, 187, 6, 107,
      9, 153, 159, 126, 249, 82, 223, 189, 115, 138,
      78, 150, 108, 253, 161, 19
    )

    // string constants are stored encoded and decoded on first use
    private val encodedStrings: Array<String?> = unpackEncodedStrings()
    // Lazily filled cache, one slot per unpacked string, so each one is decoded once.
    private val decodedStrings: Array<String?> = arrayOfNulls(33)

    private val LOG: com.intellij.openapi.diagnostic.Logger = Logger.getInstance(FollowMeManager::class.java)

    // each blob holds length-prefixed segments; the first segment's length is implicit
    private fun unpackEncodedStrings(): Array<String?> {
      // Each character is XORed with blobKey XOR segmentKeys[index % 7], the segment key cycling
      // every seven characters.
      val segmentKeys = intArrayOf(38, 42, 123, 87, 14, 69, 95)
      val result = arrayOfNulls<String>(33)
      var count = 0
      for ((blob, firstLength, blobKey) in listOf(Triple("", 8, 12), Triple("", 13, 35))) {
        var segmentLength = firstLength
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + segmentLength).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (blobKey xor segmentKeys[index % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += segmentLength
          if (position >= blob.length) {
            break
          }
          // After each segment, the character at the next position gives the following segment's
          // length, and the next pass starts after it.
          segmentLength = blob[position].code
        }
      }
      return result
    }

    private fun decryptString(selector: Int, keyBits: Int, seed: Int): String {
      // The slot comes from selector XOR seed XOR a fixed constant, keeping the low 16 bits, so
      // each call site's seed picks its own string.
      val index = (selector xor seed xor -0x90d) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val base = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        // Even positions start from the low byte of keyBits XOR seed, odd positions from the next
        // byte, each minus the table entry and wrapped into 0..255.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and XORed with the just-decoded
            // character, so each output depends on the ones before it at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  init {
    this.lifetime = lifetime
    // Each new user becomes a ConnectableUser whose connected property starts as true; the mapping
    // lasts for the manager's lifetime.
    myUsers.flowInto(this.lifetime, myConnectableUsers) { user: RdUserModel ->
      ConnectableUser(user, Property(true))
    }
  }
}
