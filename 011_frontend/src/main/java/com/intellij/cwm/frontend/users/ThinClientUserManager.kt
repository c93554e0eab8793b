/*
 * Mirrors a shared user model into the base user manager's collections and properties: it
 * registers each user, tracks followers and the followed lead, and turns remote follow and
 * stop-follow requests into prompts and notifications. bindWithModel must run before any override
 * that reads the model, because that field is lateinit and nothing else assigns it. Requests this
 * client sends itself are fired inside UserRequestFollowingCookie.using, so the matching handlers
 * can skip them. When an unattended host control session is present, the user context menu also
 * gets a kick action. Log and error texts come from a string table that the companion unpacks and
 * decodes on demand.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.state.ThinClientState
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import com.jetbrains.thinclient.unattendedHost.UnattendedHostSessionModel

class ThinClientUserManager(project: Project) : UserManager(project) {

    /**
     * True only while ThinClientState reports no restriction, and it is re-read on every access.
     */
    override val cwmActionsAllowed: Boolean
        get() = !ThinClientState.instance.isRestricted()

    /**
     * Reading this before bindWithModel throws UninitializedPropertyAccessException, so jumpTo,
     * the follow calls and the lookups all depend on binding first.
     */
    private lateinit var model: UserModel

    /**
     * Every view and advise subscription below lives for serviceLifetime, and
     * sessionEnabledProperty is switched on only after all of them are in place.
     */
    internal fun bindWithModel(userModel: UserModel) {
        model = userModel

        // Binding happens only if the model already holds properties for that user when the
        // connectable user appears; with no entry, the connected flag is left untouched.
        connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
            val properties = model.userProperties[connectableUser.user.userId]
            properties?.connected?.flowInto(connectableUserLt, connectableUser.connected)
        }

        // The registration is scoped to lt, which a view ends when the user leaves the model. The
        // stored copy carries the sanitized name, not the raw model value.
        model.users.view(serviceLifetime) { lt, _, rdUserModel ->
            val user = sanitizeUser(rdUserModel)
            registerUser(lt, user)
        }

        // A follower id with no matching user throws from inside the subscription. Otherwise the
        // follower is added once and removed again when lt ends.
        model.followers.view(serviceLifetime) { lt, _, userId ->
            val user = model.users[userId] ?: error(
                decode(664097219, -664080318, 10234242968102L.toInt()) + userId +
                    decode(664097244, 664083481, 10234242968102L.toInt())
            )
            // The guard keeps the message from being decoded and concatenated unless debug logging
            // is on.
            if (logger.isDebugEnabled) {
                logger.debug(
                    decode(664097245, -664096635, 10234242968102L.toInt()) + user.userId.clientIdValue +
                        decode(664097246, 664089350, 10234242968102L.toInt()) + user.name,
                    null
                )
            }
            followersList.addUnique(lt, user)
        }

        // The follow property drives the lead. A null id clears it, and an id missing from
        // model.users also sets the lead to null.
        model.follow.advise(serviceLifetime) { userId ->
            if (userId == null) {
                if (logger.isDebugEnabled) {
                    logger.debug(decode(498397842, 498392966, 34866046110059L.toInt()), null)
                }
            } else if (logger.isDebugEnabled) {
                logger.debug(decode(498397845, -498375695, 34866046110059L.toInt()) + userId, null)
            }
            val leadProperty = leadProperty

            if (userId != null) {
                leadProperty.value = model.users[userId]
            } else {
                leadProperty.value = null
            }
        }

        // Requests this client fired itself are skipped. A remote request resolves the user and
        // prompts, and only accepting the prompt starts following.
        model.followingRequest.advise(serviceLifetime) { request ->
            if (UserRequestFollowingCookie.isLocalChange()) return@advise

            val user = model.users[request.userId] ?: error(
                decode(-1647803589, 1647781093, 98184600189127L.toInt()) + request.userId +
                    decode(-1647803590, 1647792673, 98184600189127L.toInt())
            )
            if (logger.isDebugEnabled) {
                logger.debug(
                    decode(-1647803595, 1647800964, 98184600189127L.toInt()) + user.userId.clientIdValue +
                        decode(-1647803596, -1647802777, 98184600189127L.toInt()) + user.name,
                    null
                )
            }

            UserNotifications.askForFollowOtherUser(project, user, request.force) {
                startFollowing(user)
            }
        }

        // The request must target the current user, or check throws IllegalStateException. The
        // stop and its notification happen only when a lead is currently set.
        model.stopFollowingRequest.advise(serviceLifetime) { userId ->
            if (UserRequestFollowingCookie.isLocalChange()) return@advise

            check(me.value?.userId == userId) { decode(-1348836020, 1348847358, 83667311763133L.toInt()) }

            val lead = lead.value
            if (lead != null) {
                if (logger.isDebugEnabled) {
                    logger.debug(decode(-1348836021, -1348831388, 83667311763133L.toInt()), null)
                }
                stopFollowing()
                GuestNotifications.showFollowingStoppedNotification(project)
            }
        }

        // Every retarget event shows a notification naming the previous and the new user.
        model.followingRetarget.advise(serviceLifetime) {
            UserNotifications.showFollowingRetargetNotification(project, it.fromUser, it.toUser)
        }

        // Deferred to a later event-dispatch turn, so the session flag flips only after this
        // method has returned.
        application.invokeLater {
            sessionEnabledProperty.set(true)
        }
    }

    // Strips characters that are not allowed in user names
    private fun sanitizeUser(user: RdUserModel) = RdUserModel(
        user.userId,
        user.name.replace(RdConstants.notAllowedNameCharactersRegex, ""),
        user.colorBucket
    )

    /**
     * Only the user id crosses to the model, and the jump itself is handled by whoever listens to
     * jumpTo.
     */
    override fun jumpTo(user: RdUserModel) {
        if (logger.isDebugEnabled) {
            logger.debug(decode(1023449868, 1023457308, 56679659954403L.toInt()) + user.userId, null)
        }
        model.jumpTo.fire(user.userId)
    }

    override fun startFollowing(user: RdUserModel) {
        // The id is found by comparing each model value with user by equality. If none matches,
        // follow becomes null, which clears the lead.
        val userId = model.users.entries.firstOrNull { it.value == user }?.key
        model.follow.value = userId
        // recentLead wraps the lead value read after follow was set.
        recentLead = Property(lead.value)
    }

    override fun stopFollowing() {
        // The lead is captured before follow is cleared, so recentLead keeps the user just stopped
        // following; swapping these steps would store null.
        val recentLead = Property(lead.value)
        model.follow.value = null
        this.recentLead = recentLead
    }

    override fun requestFollowing(user: RdUserModel, force: Boolean) {
        // The cookie marks the event as local, so the followingRequest handler in bindWithModel
        // ignores this client's own request.
        UserRequestFollowingCookie.using {
            model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
        }
    }

    override fun requestStopFollowing(user: RdUserModel) {
        // The cookie marks the event as local, so the stopFollowingRequest handler in
        // bindWithModel returns early for it.
        UserRequestFollowingCookie.using {
            model.stopFollowingRequest.fire(user.userId)
        }
    }

    /**
     * Returns null for an id the model does not hold.
     */
    override fun getUserById(id: RdUserId): RdUserModel? {
        return model.users[id]
    }

    /**
     * Returns null when the model has no property entry for this user's id.
     */
    override fun getUserProperties(user: RdUserModel): RdUserProperties? {
        return model.userProperties[user.userId]
    }

    companion object {
        // Per-position keys used when unpacking the string table
        private val SEGMENT_KEYS = intArrayOf(84, 64, 79, 110, 9, 39, 89)

        // Key offsets selected by the first character of an encoded entry
        private val SHIFT_TABLE = intArrayOf(
            116, 174, 205, 16, 75, 32, 170, 69, 92, 36,
            151, 110, 126, 234, 118, 153, 54, 103, 133, 43,
            225, 98, 79, 40, 85, 58, 245, 47, 129, 215,
            182, 158, 199, 72, 91, 45, 217, 80, 102, 87,
            175, 70, 228, 254, 101, 161, 15, 38, 150, 48,
            185, 76, 35, 181, 197, 188, 50, 220, 115, 122,
            132, 94, 24, 39, 106, 239, 9, 168, 13, 131,
            193, 3, 25, 12, 46, 114, 99, 230, 112, 147,
            134, 208, 155, 204, 95, 176, 189, 192, 29, 62,
            145, 255, 216, 171, 144, 154, 166, 233, 253, 207,
            210, 14, 81, 60, 111, 236, 184, 104, 120, 11,
            63, 140, 124, 7, 198, 191, 26, 159, 30, 128,
            71, 89, 231, 17, 2, 28, 59, 206, 238, 33,
            247, 97, 237, 78, 200, 203, 93, 241, 34, 250,
            49, 196, 190, 172, 248, 243, 194, 130, 20, 137,
            235, 201, 232, 23, 213, 61, 31, 180, 88, 136,
            27, 173, 19, 139, 202, 249, 108, 146, 148, 0,
            21, 86, 117, 164, 52, 242, 77, 4, 44, 157,
            5, 141, 165, 18, 1, 65, 123, 187, 83, 163,
            121, 82, 152, 177, 57, 195, 105, 109, 156, 226,
            211, 138, 84, 143, 113, 246, 178, 149, 96, 100,
            125, 162, 142, 179, 169, 183, 227, 68, 244, 37,
            223, 8, 160, 222, 41, 51, 167, 22, 135, 66,
            252, 64, 119, 55, 229, 53, 251, 107, 219, 218,
            127, 186, 221, 90, 73, 56, 6, 214, 212, 42,
            74, 67, 10, 240, 209, 224
        )

        /**
         * Filled once by init. decode reads entries from here by index and never changes them.
         */
        private val encodedStrings: Array<String?>
        /**
         * Starts empty and is filled lazily by decode. Its 31 slots line up with the table built
         * in init.
         */
        private val decodedStrings = arrayOfNulls<String>(31)

        // Unpacks the string table from two length-prefixed data blocks
        init {
            val strings = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 7
            var offset = -1
            var dataKey = 119
            var lastData = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + segmentLength).toCharArray()
                var position = 0
                do {
                    chars[position] = (chars[position].code xor (dataKey xor SEGMENT_KEYS[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                offset += segmentLength
                if (offset < dataLength) {
                    segmentLength = data[offset].code
                    continue
                }
                if (lastData) break
                data = ""
                dataLength = data.length
                segmentLength = 8
                offset = -1
                dataKey = 76
                lastData = true
            }
            encodedStrings = strings
        }

        /**
         * One logger is shared by all instances, and each debug call above checks isDebugEnabled
         * first.
         */
        private val logger = Logger.getInstance(ThinClientUserManager::class.java)

        // Decodes an entry of the string table once and caches the result
        private fun decode(selector: Int, keyPart: Int, salt: Int): String {
            // Only the low 16 bits count, so the result must land in 0..30 or the array access
            // throws.
            val index = (selector xor salt xor 0xfffffbea.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The shift is looked up in SHIFT_TABLE using the low byte of the entry's first
                // character.
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = keyPart xor salt
                // Even positions start from the low byte of keyPart xor salt minus shift, wrapped
                // into 0..255. For example, low byte 16 and shift 116 give 16 - 116 + 256 = 156.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Odd positions start the same way, from the second byte of keyPart xor salt.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the
                        // decoded character. For example, 156 rotates to 19 or 128 = 147 before
                        // the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded text is interned and stored, so later calls with the same index skip
                // decoding.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    override fun createUserActions(user: RdUserModel): List<AnAction> {
        val unattendedHostSession =
            ThinClientUnattendedHostControlHost.getInstance().session.value
        val controlSession = unattendedHostSession?.model?.session?.value
        // The extra actions appear only when a control session exists and the target is not the
        // host; otherwise the base list is returned unchanged.
        if (controlSession != null && !user.isHost) {
            val actions = super.createUserActions(user)
            // The separator keeps the kick entry apart from the base actions, which stay first.
            return actions + listOf(
                Separator(),
                createKickAction(controlSession, user)
            )
        }
        return super.createUserActions(user)
    }

    // Asks the unattended host to remove the user from its session
    private fun createKickAction(controlSession: UnattendedHostSessionModel, user: RdUserModel): AnAction =
        object : AnAction(CodeWithMeFrontendBundle.message("action.kick.user.text", user.name)) {
            // Only the user's id is sent to the session's kickUser signal.
            override fun actionPerformed(e: AnActionEvent) {
                controlSession.kickUser.fire(user.userId)
            }
        }
}
