/*
 * Checks the family mapping functions and the way FamilyRepository stores family users, with no
 * screen involved. The mappers must match access strings case by case, and must map unknown or
 * null input to UNKNOWN or to null. After one load through the repository, the Realm copy of a
 * family user must hold its relation id and its "my" and owner flags.
 */
package settings

import app.family.FamilyRepository
import app.family.mapEventAccess
import app.family.mapFamilyPolicyType
import app.family.mapFinanceAccess
import family.FamilyMember
import family.FinanceAccess
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** The rules the family screens rest on: access levels, and how the family users are kept. */
@RunWith(RobolectricTestRunner::class)
class FamilyRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @Test
    fun accessLevelsAreReadExactlyAndUnknownOnesStayUnknown() {
        assertEquals(FamilyMember.EventAccess.VIEW, mapEventAccess("view"))
        // Case matters here: a capitalised value is not read as VIEW.
        assertEquals(FamilyMember.EventAccess.UNKNOWN, mapEventAccess("View"))
        assertEquals(FinanceAccess.UNKNOWN, mapFinanceAccess(null))
        assertNull(mapFamilyPolicyType("everything"))
    }

    @Test
    fun familyUsersAreKeptByProfileWithTheirRelationAndWhoseTheyAre() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // blockingFirst waits for the repository's first emission. The Realm checks below rely on
        // the users being stored by then.
        GlobalContext.get().get<FamilyRepository>().observeFamilyUsers().blockingFirst()
        // use closes the Realm instance when the block ends, even if an assertion fails.
        Realm.getDefaultInstance().use { realm ->
            val child = checkNotNull(FamilyUserModel.findById(realm, 11))
            assertEquals(101L, child.relationId)
            assertTrue(child.isMy)
            assertFalse(child.isOwner)
            // The owner that findOwner returns must be the user with id 1.
            assertEquals(1L, FamilyUserModel.findOwner(realm)?.id)
        }
    }
}
