package app.navigation

import ei0.PeldeNiaPresenter
import fv0.Logger
import gr0.CountersInteractor
import hr.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import hr0.BasePresenter
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.f1_2
import is0.LocaleHolder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import le0.Counters
import app.navigation.items.ClinicNavItem
import app.navigation.items.HealthNavItem
import app.navigation.items.NavItem
import app.navigation.items.NavItemChecker
import app.navigation.items.SettingsNavItem
import app.navigation.items.SideMenuNavItem
import es0.format
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.UserModel
import me.ondoc.patient.data.models.getThumbUri
import me.ondoc.platform.config.bottomNavItems
import me.ondoc.platform.config.drawerItems
import navigation.CommonNavItemViewModel
import navigation.HeaderNavItemViewModel
import navigation.NavItemViewModel
import navigation.ProfileNavItemViewModel
import og0.UserIdProvider

class NavItemsPresenterDelegate<View: ScreenView>(
        private val userLoggedIdProvider: UserIdProvider,
        private val unreadMessagesCountSource: PeldeNiaPresenter,
        private val screenAccessRightsChecker: NavItemChecker,
        private val countersInteractor: CountersInteractor) : BasePresenter<View>(), ScreenContract<View> {

    private var menuReady = false
    private val realmHolder: Lazy<Realm> = f1_2.c()
    private var navMode = 0;
    private var familyMenuEnabled = false
    private var familyUsers: RealmResults<FamilyUserModel>? = null
    private val familyUsersListener: RealmChangeListener<RealmResults<FamilyUserModel>>
    private var countersJob: CoroutineScope? = null
    private var realmJob: CoroutineScope? = null

    private var familyItems: ArrayList<NavItemViewModel> = ArrayList(5)

    private var drawerItems: ArrayList<NavItemViewModel> = ArrayList()
    private var bottomItems: ArrayList<NavItemViewModel> = ArrayList(5)

    private val allNavItems: HashSet<NavItem> = HashSet()
    private var selectedNavItemId: Long = -1
    private var language: String = LocaleHolder.getLocale().language

    private val realm: Realm
        get() = realmHolder.value

    override val logEnabled: Boolean = true

    init {
        familyUsersListener = RealmChangeListener { buildUsersMenu() }
    }

    private fun unsubscribeListeners() {
        countersJob?.cancel()
        countersJob = null
        familyUsers?.removeChangeListener(familyUsersListener)
        familyUsers = null
    }

    /**
     * Shows "name\nsurname" when both are set, e.g. "Anna" and "Lee" give "Anna\nLee". With only a
     * surname that is used; with neither, the patronymic; all null gives "".
     */
    fun formatUserName(userModel: UserModel?): String {
        var name = userModel?.name
        var surname = userModel?.surname
        var patronymic: String? = userModel?.patronymic
        when {
            (name.isNullOrEmpty() && surname.isNullOrEmpty()) -> {
                name = patronymic
            }
            name.isNullOrEmpty() -> {
                name = surname
            }
            surname.isNullOrEmpty() -> {
                // nothing
            }
            else -> {
                name += "\n$surname"
            }
        }
        return name ?: ""
    }

    fun getNavItemLimit(): Int = jsonConfig.companiesNavItemTitle()

    fun markMenuReady() {
        menuReady = true
    }

    fun isAccessGranted(screenId: Long): Boolean {
        return screenAccessRightsChecker.isLegacyScreenEnabled(screenId)
    }

    fun highlightNavItem(navItemId: Long) {
        // Bottom, side menu and settings items are searched before the drawer; an unknown id is
        // shown with a null title.
        var itemModel: NavItem? = (jsonConfig.bottomNavItems() + SideMenuNavItem + SettingsNavItem)
                .firstOrNull { it.navItemId == navItemId }

        if (itemModel == null) {
            itemModel = jsonConfig.drawerItems().firstOrNull { it.navItemId == navItemId }
        }

        view?.goToScreenId(navItemId, itemModel?.titleResOrNull, true)
    }

    override fun destroy() {
        // Reading realm here opens the lazy instance if it was never used, then closes it.
        realm.close()
        super.destroy()
    }

    fun updateCounters(counters: Counters, thirdPartyChatUnreadMessagesCount: Int) {
        var i = 0
        val drawerItemsSize = drawerItems.size
        while (i < drawerItemsSize) {
            val item = drawerItems[i]
            if (item is CommonNavItemViewModel) {
                // Counters for both lists are computed from drawerItems, whatever list the item
                // belongs to.
                drawerItems[i] = item.copy(counterText = getNavItemCounter(jsonConfig, drawerItems, ::isAccessGranted, counters, thirdPartyChatUnreadMessagesCount, item.id).format())
            }
            ++i
        }

        var k = 0
        val l = bottomItems.size
        while (k < l) {
            val item = bottomItems[k]
            if (item is CommonNavItemViewModel) {
                bottomItems[k] = item.copy(counterText = getNavItemCounter(jsonConfig, drawerItems, ::isAccessGranted, counters, thirdPartyChatUnreadMessagesCount, item.id).format())
            }
            ++k
        }

        updateView()


        // Sums absolute values, so counters of -2 and 3 give 5. The side menu item is never
        // counted because rebuildNavItems removes it from allNavItems.
        var totalCounter = 0
        for (navItem in allNavItems) {
            totalCounter += Math.abs(getNavItemCounter(jsonConfig, drawerItems, ::isAccessGranted, counters, thirdPartyChatUnreadMessagesCount, navItem.navItemId))
        }

        view?.setBadgeCount(totalCounter)
    }

    fun rebuildNavItems() {
        val drawerItems = jsonConfig.drawerItems()
        val bottomItems = listOf<NavItem>(HealthNavItem) + jsonConfig.bottomNavItems() + SideMenuNavItem

        // drawer items that are already shown in the bottom bar
        val disabledItems = drawerItems.filter { drawerItem -> bottomItems.any { it.navItemId == drawerItem.navItemId } }
        // Items already in the bottom bar are left out of the drawer, so each one appears and is
        // counted once.
        val visibleDrawerItems = drawerItems - disabledItems

        fillNavItems(visibleDrawerItems, this.drawerItems)
        fillNavItems(bottomItems, this.bottomItems, true)

        allNavItems.clear()
        with(allNavItems) {
            addAll(visibleDrawerItems)
            addAll(bottomItems)
            remove(SideMenuNavItem)
        }
    }

    /**
     * Items the access checker rejects are dropped only from the drawer; the bottom bar keeps them
     * all.
     */
    fun fillNavItems(items: List<NavItem>, targetList: MutableList<NavItemViewModel>, bottom: Boolean = false) {
        targetList.clear()
        for (navItem in items) {
            if (!isNavItemVisible(navItem)) {
                if (!bottom) continue
            }
            // Only clinic items receive the title limit.
            targetList.add(if (navItem is ClinicNavItem)
                CommonNavItemViewModel.create(navItem, "", bottom, getNavItemLimit())
            else
                CommonNavItemViewModel.create(navItem, "", bottom))
        }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        // Timing covers both menu builds and the view update; it is only logged.
        val time = System.currentTimeMillis()

        // In the first mode a selection restored by restoreState wins over the default item;
        // otherwise the builder's item (the health item) is selected.
        if (navMode == NAV_MODE_FIRST_PART) {
            val itemId = if (familyMenuEnabled) buildUsersMenu() else buildPatientMenu()

            val selectedItem = if (selectedNavItemId != -1L) selectedNavItemId else itemId
            // Cleared before the call; setSelectedNavItem then stores the chosen id again, so
            // highlightNavItem sees the new selection.
            selectedNavItemId = -1
            setSelectedNavItem(selectedItem, false)
            updateView()
            highlightNavItem(selectedNavItemId)

        } else {
            // In the second mode no item is selected here and the returned id is ignored.
            buildUsersMenu()
            updateView()
        }

        val duration = System.currentTimeMillis() - time
        if (logEnabled) {
            Logger.log(loggerTag, "Full menu initialization in $duration")
        }

        // Subscriptions start only after the first build, and setRealmListeners rebuilds the
        // patient menu once more.
        setRealmListeners()
    }

    fun isNavItemVisible(navItem: NavItem): Boolean {
        return screenAccessRightsChecker.isNavItemEnabled(navItem)
    }

    fun updateView() {
        val view = view ?: return

        // Any other mode shows no list, but the bottom bar is still updated.
        when (navMode) {
            NAV_MODE_FIRST_PART -> {
                view.showItems(drawerItems)
            }
            NAV_MODE_SECOND_PART -> {
                view.showItems(familyItems)
            }
        }

        val localeChanged: Boolean
        val locale = LocaleHolder.getLocale()
        // True only once per change: the new language is stored, so the next call reports no
        // change.
        if (locale.language != language) {
            language = locale.language
            localeChanged = true
        } else {
            localeChanged = false
        }
        view.updateItems(bottomItems, localeChanged)
    }

    /**
     * Returns false only when equality is checked and the same bottom item is picked again; the
     * health item can always be reselected. Ids not in the bottom bar are stored and return true.
     */
    fun setSelectedNavItem(newSelectedNavItemId: Long, checkEquality: Boolean): Boolean {
        if (!bottomItems.isEmpty()) {
            for (item in bottomItems) {
                if (item.id == newSelectedNavItemId) {
                    if (checkEquality && newSelectedNavItemId == selectedNavItemId && newSelectedNavItemId != HealthNavItem.navItemId) {
                        return false
                    }

                    selectedNavItemId = newSelectedNavItemId
                    return true
                }
            }
        }

        selectedNavItemId = newSelectedNavItemId
        return true
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)

        if (state == null) {
            // A null state resets the mode but keeps the current selection.
            navMode = 0
        } else {
            // The casts assume the map came from getState; a missing key or another type throws
            // here.
            navMode = state[NAV_MODE_OUT_STATE] as Int
            selectedNavItemId = state[SELECTED_NAV_ITEM_OUT_STATE] as Long
        }
    }

    override fun getState(): HashMap<String, Any?> {
        val state = HashMap<String, Any?>()
        state[NAV_MODE_OUT_STATE] = navMode
        state[SELECTED_NAV_ITEM_OUT_STATE] = selectedNavItemId
        return state
    }

    fun buildPatientMenu(): Long {
        val time = System.currentTimeMillis()
        drawerItems.clear()

        rebuildNavItems()

        // Counters are filled only if the flow already holds a value; otherwise they wait for the
        // collection started in setRealmListeners.
        val counters = countersInteractor.observeCounters().value
        if (counters != null) {
            val unreadCount = unreadMessagesCountSource.unreadChatSupport.value

            var i = 0
            val drawerItemsSize = drawerItems.size
            while (i < drawerItemsSize) {
                val item = drawerItems[i]
                if (item is CommonNavItemViewModel) {
                    drawerItems[i] = item.copy(counterText = getNavItemCounter(jsonConfig, drawerItems, ::isAccessGranted, counters, unreadCount, item.id).format())
                }
                ++i
            }

            var k = 0
            val l = bottomItems.size
            while (k < l) {
                val item = bottomItems[k]
                if (item is CommonNavItemViewModel) {
                    bottomItems[k] = item.copy(counterText = getNavItemCounter(jsonConfig, drawerItems, ::isAccessGranted, counters, unreadCount, item.id).format())
                }
                ++k
            }
        }

        val itemId = HealthNavItem.navItemId
        val userId = userLoggedIdProvider.getUserId()
        val patientModel = (PatientModel.findById(realm, userId) as PatientModel?)
        val otherFamilyUsers = (familyUsers?.filter { it.id != userLoggedIdProvider.getUserId() }
                ?: emptyList())

        // The header is inserted after the counter pass, at the top of the drawer; hasFamilyUsers
        // ignores the logged-in user.
        drawerItems.add(0, HeaderNavItemViewModel(
                id = patientModel?.id ?: -1,
                avatarUri = patientModel?.photo?.let { getThumbUri(it) } ?: "",
                name = formatUserName(patientModel),
                sex = patientModel?.sex,
                multipleUsers = !otherFamilyUsers.isEmpty()))

        val duration = System.currentTimeMillis() - time
        if (logEnabled) {
            Logger.log(loggerTag, "Menu creation time: $duration")
        }
        return itemId
    }

    fun buildUsersMenu(): Long {
        val time = System.currentTimeMillis()
        // In the first mode the patient menu is rebuilt and shown as well; the second mode returns
        // -1.
        val itemId = if (navMode == NAV_MODE_FIRST_PART) buildPatientMenu().also {
            updateView()
        } else -1L

        familyItems.clear()
        val owner = FamilyUserModel.findOwner(realm)
        // The owner is excluded here and added separately below.
        val otherFamilyUsers = (familyUsers?.filter { it.id != userLoggedIdProvider.getUserId() && (owner == null || it.id != owner.id) }
                ?: emptyList())
        val patientModel = (PatientModel.findById(realm, userLoggedIdProvider.getUserId()) as PatientModel?)

        familyItems.add(0, HeaderNavItemViewModel(
                id = patientModel?.id ?: -1,
                avatarUri = patientModel?.photo?.let { getThumbUri(it) } ?: "",
                name = formatUserName(patientModel),
                sex = patientModel?.sex,
                multipleUsers = !otherFamilyUsers.isEmpty()))

        // The owner gets its own entry only when it has a profile and is not the logged-in user.
        if (owner?.profile != null && userLoggedIdProvider.getUserId() != owner.id) {
            // Without a name, phone then email is used, but only when there is no surname; the
            // surname is passed separately.
            val name = owner.profile!!.name
                ?: if (owner.profile!!.surname == null) owner.profile!!.phone
                    ?: owner.profile!!.email ?: "" else ""
            // The patronymic is kept only next to a name.
            val patronymic = if (owner.profile!!.name != null) owner.profile!!.patronymic
                ?: "" else ""
            familyItems.add(ProfileNavItemViewModel(owner.profile!!.id,
                    owner.profile!!.photo?.let { getThumbUri(it) } ?: "",
                    name, owner.profile!!.surname ?: "", patronymic, owner.profile?.sex))
        }

        for (familyUserModel in otherFamilyUsers) {
            val name = familyUserModel.profile?.name
                ?: if (familyUserModel.profile?.surname == null) familyUserModel.profile?.phone
                    ?: familyUserModel.profile?.email ?: "" else ""
            val patronymic = if (familyUserModel.profile?.name != null) familyUserModel.profile?.patronymic
                ?: "" else ""
            familyItems.add(ProfileNavItemViewModel(familyUserModel.id,
                    familyUserModel.profile?.photo?.let { getThumbUri(it) } ?: "",
                    name, familyUserModel.profile?.surname ?: "", patronymic, familyUserModel.profile?.sex))
        }

        val duration = System.currentTimeMillis() - time
        if (logEnabled) {
            Logger.log(loggerTag, "Users creation time: $duration")
        }
        return itemId
    }

    fun enableFamilyMenu() {
        familyMenuEnabled = true
    }

    override fun unbind() {
        super.unbind()
        realmJob?.cancel()
    }

    fun setRealmListeners() {
        // countersJob and realmJob hold the same scope, so cancelling either one stops the
        // combined counters collection.
        unsubscribeListeners()

        val scope = CoroutineScope(AppDispatchers.main())
        realmJob?.cancel()
        realmJob = scope
        countersJob = scope

        countersInteractor.observeCounters().filterNotNull().combine(unreadMessagesCountSource.unreadChatSupport) { counters, count ->
            updateCounters(counters, count)
        }.launchIn(scope)

        val db = realm
        // Reading the confirmed users runs inside a transaction; on failure it is rolled back only
        // if still open, then the error is rethrown.
        val confirmed = try {
            db.beginTransaction()
            val result = FamilyUserModel.getConfirmed(db)
            db.commitTransaction()
            result
        } catch (e: Throwable) {
            if (db.isInTransaction) {
                db.cancelTransaction()
            }
            throw e
        }
        familyUsers = confirmed
        // Every change to the confirmed users rebuilds the users menu through familyUsersListener.
        confirmed?.addChangeListener(familyUsersListener)

        buildPatientMenu()
    }

    companion object {
        private const val NAV_MODE_OUT_STATE = "NAV_MODE_OUT_STATE"
        private const val SELECTED_NAV_ITEM_OUT_STATE = "SELECTED_NAV_ITEM_OUT_STATE"
        private const val NAV_MODE_FIRST_PART = 0
        const val NAV_MODE_SECOND_PART = 1
    }
}
