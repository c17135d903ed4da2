/*
 * Checks four parts of the shell against hand-built objects and the default Realm:
 * NavigationRouter's choice between the root's inner and outer dispatchers, DeepLinkUtils reading
 * view URIs and notification extras, NavigationAccessChecker reading a stored FamilyUserModel's
 * levels, and RootNavigationBadgesInteractorImpl building menu badges. Each test makes its own
 * collaborators. Only the access test writes to Realm, and tearDown removes every stored family
 * user afterwards. Commands are read from a dispatcher one by one through next(), where waiting
 * out 200 ms gives null.
 */
package app.root

import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.navigation.NavigationAccessChecker
import app.navigation.items.ChatsNavItem
import app.navigation.items.DoctorsNavItem
import app.navigation.items.EventsNavItem
import app.navigation2.NavigateBackCommand
import app.navigation2.NavigationCommand
import app.navigation2.NavigationCommand.NavigateToCommand
import app.navigation2.NavigationDispatcher
import app.navigation2.PopUpTo
import chat.NoOutsideChat
import counters.CountersInteractor
import io.realm.Realm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.ConfigMenuItem
import me.ondoc.platform.config.JsonConfig
import menu.Badge
import menu.BottomCounters
import menu.Counters
import menu.MenuItem
import menu.UserCounters
import navigation.keys.toRoute
import navkeys.NavKey
import navstate.MenuAsRoutesSource
import navstate.toScreenKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import patient.home.domain.RootNavigationBadgesInteractorImpl
import screens.ScreenRegistry
import session.UserIdProvider

/** The rules the shell's jobs rest on: routing between the root's navigators, deep links, access, badges. */
@RunWith(RobolectricTestRunner::class)
class ShellRulesTest {

    @After
    fun tearDown() {
        // Runs after each test. Clearing every FamilyUserModel matters because the access test
        // stores user 2, and the checker leaves a user it has no row for unrestricted, so a
        // leftover row would change later results.
        Realm.getDefaultInstance().executeTransaction { it.where(FamilyUserModel::class.java).findAll().deleteAllFromRealm() }
    }

    /**
     * Yields the first command the dispatcher's source emits, or null if none comes within 200 ms;
     * the assertNull checks below rely on that timeout to show that nothing was sent.
     */
    private fun NavigationDispatcher<Destination>.next(): NavigationCommand? =
        runBlocking { withTimeoutOrNull(200) { source.first() } }

    @Test
    fun routerSendsMenuScreensInsideTheRootAndBackLeavesItFromHome() {
        // The router reads both screen stores to pick the dispatcher for each command; outer is
        // the root's own navigator, inner the one inside the root.
        val inner = NavigationDispatcher<Destination>()
        val outer = NavigationDispatcher<Destination>()
        val innerScreen = CurrentScreenStore()
        val outerScreen = CurrentScreenStore()
        // Health, Chats and SideMenu are the bar routes and Medicine is the only side-menu route;
        // routes() returns just the side-menu set.
        val routes = object : MenuAsRoutesSource {
            override fun visibleRoutes(): Set<ScreenRegistry> = setOf(Destination.Health.toScreenKey(), Destination.LegacyXmlScreen.Chats.toScreenKey(), Destination.LegacyXmlScreen.SideMenu.toScreenKey())
            override fun sideMenuRoutes(): Set<ScreenRegistry> = setOf(Destination.LegacyXmlScreen.Medicine.toScreenKey())
            override fun routes(): Set<ScreenRegistry> = sideMenuRoutes()
        }
        val router = NavigationRouter(routes, inner, innerScreen, outer, outerScreen)

        // Outside the root everything goes to the root's own navigator.
        outerScreen.setScreen(Destination.AppUpdate.SoftUpdate)
        // The outer screen is SoftUpdate, not AppRoot, so even Chats, a bar route, is sent to
        // outer.
        router.forwardTo(Destination.LegacyXmlScreen.Chats)
        assertEquals(Destination.LegacyXmlScreen.Chats, (outer.next() as NavigateToCommand<*>).destination)

        // From here on the root is showing, with Health current inside it.
        outerScreen.setScreen(Destination.AppRoot(null))
        innerScreen.setScreen(Destination.Health)
        router.forwardTo(Destination.LegacyXmlScreen.Chats)
        val tab = inner.next() as NavigateToCommand<*>
        // A bar route goes to inner and carries Health's key as popUpTo.
        assertEquals(Destination.Health.toScreenKey(), tab.popUpTo)
        // A side menu screen stays inside the root only from the side menu.
        router.forwardTo(Destination.LegacyXmlScreen.Medicine)
        // Medicine is a side-menu route, but the inner screen is Health, so it goes to outer.
        assertEquals(Destination.LegacyXmlScreen.Medicine, (outer.next() as NavigateToCommand<*>).destination)
        innerScreen.setScreen(Destination.LegacyXmlScreen.SideMenu)
        router.forwardTo(Destination.LegacyXmlScreen.Medicine)
        // From SideMenu the same route goes to inner, with no popUpTo.
        assertNull((inner.next() as NavigateToCommand<*>).popUpTo)
        // HowToUseOndoc is in neither route set, so it goes to outer.
        router.forwardTo(Destination.HowToUseOndoc)
        assertTrue(outer.next() is NavigateToCommand<*>)
        router.forwardTo(Destination.Health)
        // Forwarding Health sends inner a PopUpTo for Health's route with false, not a
        // NavigateToCommand.
        assertEquals(PopUpTo(Destination.Health.toScreenKey().toRoute(), false), inner.next())

        // The inner screen is still SideMenu, so back stays inside the root.
        router.navigateBack()
        assertTrue(inner.next() is NavigateBackCommand)
        innerScreen.setScreen(Destination.Health)
        // From Health, back goes to outer, and inner gets nothing.
        router.navigateBack()
        assertTrue(outer.next() is NavigateBackCommand)
        assertNull(inner.next())
    }

    @Test
    fun deepLinksAreReadFromUrisNotificationsAndIntents() {
        fun uri(query: String) = DeepLinkUtils.getDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("patient://open?$query")))

        // primary_id becomes patientId; doctor_id is absent here and comes back as null rather
        // than rejecting the link.
        assertEquals(DeepLink.Destination.Review(clinicId = 3, doctorId = null, patientId = 7), uri("type=review&primary_id=7&clinic_id=3"))
        assertEquals(DeepLink.Destination.Events(patientEventId = 4, patientId = 7), uri("type=events&primary_id=7&patient_event_id=4"))
        // A required id missing or not a number, no patient, or an unknown type: no link.
        assertNull(uri("type=review&primary_id=7"))
        assertNull(uri("type=events&primary_id=7&patient_event_id=x"))
        assertNull(uri("type=news&news_session_id=1"))
        assertNull(uri("type=unknown&primary_id=7"))

        // The same query text is carried in a "goto" extra of an intent with no data, the
        // notification case.
        val notification = Intent().putExtra("goto", "type=news&primary_id=1&news_session_id=9")
        assertEquals(DeepLink.Destination.News(newsSessionId = 9, patientId = 1), DeepLinkUtils.getDeepLink(notification))
        // putDeepLink and getDeepLink round-trip a destination through an intent.
        val carried = DeepLinkUtils.putDeepLink(Intent(), DeepLink.Destination.Story(storySessionId = 2, patientId = 1))
        assertEquals(DeepLink.Destination.Story(2, 1), DeepLinkUtils.getDeepLink(carried))
    }

    /**
     * Only currentUserId matters here; the id flow emits nothing.
     */
    private fun signedIn(id: Long) = object : UserIdProvider {
        override val userIds = emptyFlow<Long>()
        override fun currentUserId() = id
    }

    @Test
    fun accessFollowsTheSignedInFamilyUsersLevels() {
        // Family user 2 can view medical data and events, and chat is denied.
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.copyToRealmOrUpdate(FamilyUserModel().apply {
                id = 2
                medicalDataAccessLevel = "view"
                eventsAccessLevel = "view"
                chatAccessLevel = "denied"
            })
        }
        // Chats and Events are bar items and Doctors is a side-menu item.
        val config = JsonConfig(menuTabBarMobile = listOf(ConfigMenuItem.Chats, ConfigMenuItem.Events), menuSideMobile = listOf(ConfigMenuItem.Doctors))
        val member = NavigationAccessChecker(signedIn(2), config)

        // The denied chat level blocks both the Chats nav item and its destination.
        assertFalse(member.isNavItemEnabled(ChatsNavItem))
        assertFalse(member.isDestinationEnabled(Destination.LegacyXmlScreen.Chats))
        // The denial is per section: Doctors stays enabled for the same user.
        assertTrue(member.isDestinationEnabled(Destination.LegacyXmlScreen.Doctors))
        assertTrue(member.isNavItemEnabled(DoctorsNavItem))
        // The events feed needs edit rights on both the medical data and the events.
        assertFalse(member.isLegacyScreenEnabled(EventsNavItem.navItemId))
        // Screens no menu section opens, and users the app doesn't know, are not restricted.
        assertTrue(member.isDestinationEnabled(Destination.HowToUseOndoc))
        // User 9 has no stored row, so Chats is allowed for that user.
        assertTrue(NavigationAccessChecker(signedIn(9), config).isDestinationEnabled(Destination.LegacyXmlScreen.Chats))
    }

    @Test
    fun badgesCountPerSectionAndTheMenuTotalsWhatItHolds() {
        val config = JsonConfig(menuTabBarMobile = listOf(ConfigMenuItem.Chats, ConfigMenuItem.SideMenu), menuSideMobile = listOf(ConfigMenuItem.Medicine, ConfigMenuItem.Settings))
        // refresh and updateCounters do nothing and the flow holds null; the counters are passed
        // straight to buildMenuState instead.
        val counters = object : CountersInteractor {
            override suspend fun refresh() = Unit
            override fun observeCounters() = MutableStateFlow<Counters?>(null)
            override fun updateCounters(count: Int) = Unit
        }
        // User -1 has no stored row, so no section is hidden by access levels.
        val badges = RootNavigationBadgesInteractorImpl(counters, NoOutsideChat(), NavigationAccessChecker(signedIn(-1), config), config)
        // The bar list comes from menuItems; the side-menu list below comes from the config's
        // Medicine and Settings.
        val state = badges.buildMenuState(
            menuItems = listOf(NavKey.Custom.Health, NavKey.Legacy.Chats, NavKey.Legacy.SideMenu),
            counters = Counters(
                userCounters = UserCounters(medicalCard = garnezo.MedicalCardCounters(medicines = 2), unreadMessagesCount = 120, settingsCount = 1),
                bottomCounters = BottomCounters(hasUnread = true),
            ),
            thirdPartyChatUnreadMessagesCount = 3,
        )

        // Chats adds 120 unread and 3 third-party messages, 123, shown as Overflow. Health gets no
        // badge and SideMenu only a dot.
        assertEquals(
            listOf(MenuItem(NavKey.Custom.Health, Badge.None), MenuItem(NavKey.Legacy.Chats, Badge.Visible.Overflow(123)), MenuItem(NavKey.Legacy.SideMenu, Badge.Visible.Dot)),
            state.bottomNavMenuItems,
        )
        // Medicine takes its count from medicines (2) and Settings from settingsCount (1).
        assertEquals(listOf(MenuItem(NavKey.Legacy.Medicine, Badge.Visible.Count(2)), MenuItem(NavKey.Legacy.Settings, Badge.Visible.Count(1))), state.sideMenuItems)
        // The side menu's own dot is left out: 123 + 2 + 1.
        assertEquals(126, state.extraBadgesSum)
    }
}
