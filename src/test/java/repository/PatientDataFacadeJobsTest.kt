/*
 * Exercises PatientDataFacade as Koin provides it: repositories are fetched by interface with
 * koin.get, and their calls go to the server StandInRule runs. Results are checked in that
 * server's JSON data and in the default Realm. stored takes a deep-copied snapshot of one list
 * while holding the data object's monitor. One test builds a facade by hand with RecordingFamily
 * in place of the family use cases, to count the calls that arrive there.
 */
package repository

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import counters.CountersInteractor
import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.AllergyModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.chat.ChatMessageRow
import me.ondoc.data.models.local.LocalAllergyModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import session.UserLoggedIdStore

/**
 * The facade as the app's start registers it: the medical card's repositories and the chat engine
 * it builds, reached through the interfaces it is bound to, against the API stand-in; and the rules
 * of its joins (its registration, the family calls it forwards, the chat engine's failed messages).
 */
@RunWith(RobolectricTestRunner::class)
class PatientDataFacadeJobsTest {

    @get:Rule
    val server = StandInRule()
    /**
     * A getter, so GlobalContext is looked up on each use rather than once when the test object is
     * made.
     */
    private val koin get() = GlobalContext.get()

    private fun signIn() {
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
    }

    /**
     * Copies are taken while holding the data object's monitor, so later server writes cannot
     * change a list already read.
     */
    private fun stored(section: String, list: String): List<JsonObject> = synchronized(server.standIn.data) {
        server.standIn.data.getAsJsonObject(section).getAsJsonArray(list).map { it.asJsonObject.deepCopy() }
    }

    @Test
    fun anAllergySavedThroughTheFacadeIsReadBackEditedAndDeleted() {
        signIn()
        val allergies = koin.get<AllergyRepository>()
        allergies.createAllergy(LocalAllergyModel().apply { allergen = "Dust"; state = "Cough" }).blockingFirst()
        // single fails unless exactly one stored allergy has allergen Dust; its server id is used
        // for the edit and the delete.
        val id = stored("medicalCard", "allergies").single { it.get("allergen").asString == "Dust" }.get("id").asLong

        allergies.updateAllergy(id, LocalAllergyModel().apply { allergen = "Dust"; state = "Itching" }).blockingFirst()
        assertEquals("Itching", stored("medicalCard", "allergies").single { it.get("id").asLong == id }.get("state").asString)
        // The edit must reach both the server and the local Realm row found by that id.
        assertEquals("Itching", Realm.getDefaultInstance().use { AllergyModel.findById(it, id)?.state })

        // blockingSubscribe waits for the delete to finish before both stores are checked for its
        // absence.
        allergies.deleteAllergy(id).blockingSubscribe()
        assertTrue(stored("medicalCard", "allergies").none { it.get("id").asLong == id })
        assertEquals(null, Realm.getDefaultInstance().use { AllergyModel.findById(it, id) })
    }

    @Test
    fun aMessageSentThroughTheFacadeIsStoredOnTheServerAndKeptWithItsId() {
        val roomId = koin.get<ChatRoomRepository>().sendTextMessage(7, "Is Friday free?").blockingFirst()

        assertEquals(7L, roomId)
        val onServer = stored("chats", "messages").single { it.get("text").asString == "Is Friday free?" }
        // The local row is found by the server's hash and copied out of Realm so it stays readable
        // after use closes the instance.
        val kept = Realm.getDefaultInstance().use { realm -> ChatMessageRow.findByHash(realm, onServer.get("hash").asString)?.let { realm.copyFromRealm(it) } }
        assertNotNull(kept)
        assertEquals(onServer.get("id").asLong, kept!!.id)
        assertEquals(7L, kept.roomId)
    }

    @Test
    fun messagesTheServerRefusesAreKeptFailedEachBelowTheOnesBefore() {
        val chat = koin.get<ChatRoomRepository>()
        // runCatching keeps the test going after each refusal; only the first error is kept, for
        // its message.
        val first = runCatching { chat.sendTextMessage(999, "one").blockingFirst() }.exceptionOrNull()
        runCatching { chat.sendTextMessage(999, "two").blockingFirst() }

        assertEquals("No chat room 999", first?.message)
        val kept = Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(ChatMessageRow.findAll(realm, 999)) }.associateBy { it.text }
        // Both refused messages must be kept locally with id -1.
        assertEquals(listOf(-1L, -1L), listOf(kept.getValue("one").id, kept.getValue("two").id))
        // The later message, two, must have the smaller index.
        assertTrue(kept.getValue("two").index < kept.getValue("one").index)
    }

    @Test
    fun resendingAMessageNotKeptFailsWithTheDefaultText() {
        // An unknown hash fails with hv0.ApiException carrying the text hs0.ErrorTexts gives for
        // hv0.ErrorCodes.DEFAULT, and nothing with that hash reaches the server's messages.
        val error = runCatching { koin.get<ChatRoomRepository>().getMessageByHash(7, "no-such-hash").blockingFirst() }.exceptionOrNull()

        assertTrue(error is hv0.ApiException)
        assertEquals(hs0.ErrorTexts.get(hv0.ErrorCodes.DEFAULT), error?.message)
        assertTrue(stored("chats", "messages").none { it.get("hash").asString == "no-such-hash" })
    }

    @Test
    fun countingARoomWhoseMessagesAreAllReadGivesHowManyCame() {
        // Every message in the data is marked read first, under the same monitor stored uses.
        synchronized(server.standIn.data) { server.standIn.data.getAsJsonObject("chats").getAsJsonArray("messages").forEach { it.asJsonObject.addProperty("isRead", true) } }

        assertEquals(3, koin.get<ChatRoomRepository>().countRoomMessages(7, false).blockingFirst())
    }

    @Test
    fun aSecondPageOfMessagesTakesIndicesAfterTheExtraFilesOfTheFirst() {
        // Adds 20 read messages to room 7 with ids 101 to 120, hashes page-1 to page-20 and
        // creationTime rising by 1 each; only message 20 has files, three of them.
        synchronized(server.standIn.data) {
            val messages = server.standIn.data.getAsJsonObject("chats").getAsJsonArray("messages")
            (1..20).forEach { n ->
                messages.add(JsonParser.parseString("""{"id": ${100 + n}, "roomId": 7, "hash": "page-$n", "text": "Message $n", "creationTime": ${1765800000000 + n},
                    "isFromMe": true, "isRead": true${if (n == 20) """, "files": [{"id": 1}, {"id": 2}, {"id": 3}]""" else ""}}"""))
            }
        }
        val chat = koin.get<ChatRoomRepository>()
        assertEquals(20, chat.countRoomMessages(7, false).blockingFirst())
        assertEquals(3, chat.countRoomMessages(7, true).blockingFirst())

        val rows = Realm.getDefaultInstance().use { realm -> ChatMessageRow.findAll(realm, 7).map { it.creationTime to it.index } }
        // Every row of room 7 must hold its own index, 23 in all.
        assertEquals(23, rows.map { it.second }.distinct().size)
        // Ascending index must match descending creationTime, so message 20, the newest added,
        // gets a smaller index than any other added message.
        assertEquals(rows.sortedByDescending { it.first }, rows.sortedBy { it.second })
    }

    @Test
    fun theFacadeTakesTheAppsOwnDefinitionsAndReplacesNone() {
        val facade = koin.get<AllergyRepository>()

        // Only AllergyRepository resolves to the facade here; the other four interfaces must keep
        // their own bindings.
        assertTrue(facade is PatientDataFacade)
        listOf(koin.get<ClinicRepository>(), koin.get<FamilyProfileApi>(), koin.get<CountersInteractor>(), koin.get<SelroTixUsecases>())
            .forEach { assertFalse("$it is the facade", it is PatientDataFacade) }
        assertTrue(koin.get<SelroTixUsecases>() is SelroTixRepository)
    }

    @Test
    fun theFamilyCallsReachTheFamilyUseCasesOnceWithoutGoingRound() {
        val family = RecordingFamily()
        // Built by hand so RecordingFamily, the fourth argument, takes the family calls; the other
        // ten come from Koin by parameter type.
        val facade = PatientDataFacade(
            koin.get(), koin.get(), koin.get(), family, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
        )

        facade.updateAccessSettings(5, "full", null, null, null, null, null, null).blockingFirst()
        facade.loadAllowedByMeUsers(3).blockingFirst()
        facade.getFamilyUsers().blockingFirst()

        // Each family call must arrive at RecordingFamily once, in call order.
        assertEquals(listOf("updateAccessSettings 5 full", "loadAllowedByMeUsers 3", "getFamilyUsers"), family.calls)
    }

    /** The family use cases as the app's repository overrides them, recording the calls. */
    private class RecordingFamily : FamilyProfileApi {
        val calls = mutableListOf<String>()
        /**
         * The call is recorded when the method runs, not on subscription, so the list counts
         * method calls.
         */
        private fun <T : Any> record(call: String, answer: T): Flowable<T> = Flowable.just(answer).also { calls += call }

        override fun getFamilyUsers(): Flowable<List<FamilyUserModel>> = record("getFamilyUsers", emptyList())
        /**
         * Only relationId and the medical data level are recorded; the other levels are not
         * checked.
         */
        override fun updateAccessSettings(
            relationId: Long, medicalDataAccessLevel: String?, financesAccessLevel: String?, loyaltyAccessLevel: String?,
            medicamentsAccessLevel: String?, chatAccessLevel: String?, eventsAccessLevel: String?, doctorsAndClinicsAccessLevel: String?,
        ): Flowable<Unit> = record("updateAccessSettings $relationId $medicalDataAccessLevel", Unit)
        override fun loadAllowedByMeUsers(profileId: Long): Flowable<Unit> = record("loadAllowedByMeUsers $profileId", Unit)
        override fun createAccountForProfile(profileId: Long, targetLogin: String): Flowable<Unit> = record("createAccountForProfile", Unit)
        override fun confirmFamilyRelation(relationId: Long): Flowable<Unit> = record("confirmFamilyRelation", Unit)
        override fun removeFamilyProfileLocally(relationId: Long): Flowable<Unit> = record("removeFamilyProfileLocally", Unit)
        override fun createFamilyProfile(userName: String, userSurname: String, userPatronymic: String?, userBirthday: String): Flowable<Unit> = record("createFamilyProfile", Unit)
        override fun removeFamilyProfileByMe(relationId: Long): Flowable<Unit> = record("removeFamilyProfileByMe", Unit)
        override fun sharingFamilyProfile(profileId: Long, destination: String): Flowable<Long> = record("sharingFamilyProfile", 1L)
        override fun freezeProfile(profileId: Long): Flowable<Long> = record("freezeProfile", profileId)
        override fun unfreezeProfile(profileId: Long): Flowable<Unit> = record("unfreezeProfile", Unit)
    }
}
