/*
 * Backs a clinic search list from which a patient starts a clinic chat. Search, city changes, list
 * loading and logout go to WelsaVioPresenter. The fragment also reads that presenter's delegates
 * directly: welsaVioDelegate is both the search listener and the list data source, and
 * chatStarterDelegate starts a clinic chat. Picking a clinic goes to welsaVioDelegate.
 * openChatRoom then starts the messages activity and closes this screen. Chat-starter progress
 * drives the refresh indicator, and its errors are reported.
 */
package app.chat.welsavio

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.android.ext.closeScreen
import app.citysearch.CitySearchView
import app.clinic.search.WelsaVioAdapter
import app.clinic.search.WelsaVioHost
import app.clinic.view.ClinicChatStarterView
import app.elreza.WelsaVioView
import app.welsavio.BaseCitySearchFragment
import app.components.ComponentsHolder
import app.coreui.LayoutRes
import app.google.GoogleApiPartial
import app.list.ListDelegateBase
import app.presenter.ListDataSource
import app.recycler.SelectionMode
import app.resources.DrawableRes
import app.resources.StringRes
import app.user.UserIdProvider
import auth.flow.LogoutView
import com.google.android.gms.common.api.Api
import com.google.android.gms.location.LocationServices
import koin.ext.scopeOf
import me.ondoc.data.wrappers.ClinicModelWrapper
import me.ondoc.patient.ui.screens.chats.text.messages.PatientChatMessagesActivity
import me.ondoc.patient.ui.screens.chats.text.search.ChatWelsaVioActivity

/**
 * Clinic search screen for starting a chat. It implements the clinic search, city search, chat
 * starter, logout and host views, and one WelsaVioPresenter serves all of them.
 */
class WelsaVioFragment :
    BaseCitySearchFragment<ChatWelsaVioActivity, WelsaVioFragment, WelsaVioPresenter, ClinicModelWrapper, Long, WelsaVioAdapter>(),
    WelsaVioView, CitySearchView, ClinicChatStarterView, LogoutView, WelsaVioHost {

    /**
     * Assigned only in initPresenter, from the scope's UserIdProvider and UseCases and the shared
     * action processor.
     */
    override lateinit var presenter: WelsaVioPresenter
    private val titleRes: Int = StringRes.search_clinics

    override fun getQueryHintRes(): Int {
        return titleRes
    }

    override fun getSearchListener(): ListDelegateBase<ClinicModelWrapper, *> {
        return presenter.welsaVioDelegate
    }

    /**
     * The cast to a nullable adapter means a missing adapter is skipped instead of throwing.
     */
    override fun onCityChanged(cityId: Long) {
        val adapter = getAdapter()
        (adapter as WelsaVioAdapter?)?.setCityId(cityId)
    }

    /**
     * Looks up the standard icon and text1 ids under the root view, skipping any that are absent,
     * and fills them with the clinic placeholder image and the not-found text.
     */
    private fun showPlaceholder() {
        var view = view
        if (view != null) {
            val iconView: ImageView? = view.findViewById(android.R.id.icon)
            iconView?.setImageResource(DrawableRes.ic_clinic_placeholder)
        }
        view = getView()
        if (view != null) {
            val textView: TextView? = view.findViewById(android.R.id.text1)
            textView?.setText(StringRes.not_found)
        }
    }

    private val emptyLayoutRes: Int = LayoutRes.empty_view_with_image

    override fun getEmptyLayoutRes(): Int {
        return emptyLayoutRes
    }

    /**
     * The list reads from the same delegate that handles search, so search results and list
     * contents come from one source.
     */
    override val dataSource: ListDataSource<ClinicModelWrapper, *>
        get() = getSearchListener()

    override fun initPresenter() {
        var scope = scopeOf()
        var userIdProviderClass = UserIdProvider::class
        var qualifier = null
        var parameters = null
        var userIdProvider: UserIdProvider = scope.get(userIdProviderClass, qualifier, parameters)
        var useCases: usecases.UseCases = scope.get()
        var processor = ComponentsHolder.processor()
        presenter = WelsaVioPresenter(userIdProvider, useCases, processor)
    }

    override fun newAdapter(selectionMode: SelectionMode): WelsaVioAdapter {
        return WelsaVioAdapter(requireContext(), selectionMode, false, this)
    }

    /**
     * A null error only updates the refresh indicator; a non-null error is also reported.
     */
    override fun showChatStarterProgress(isInProgress: Boolean, error: Throwable?) {
        setRefreshState(isInProgress, null)
        if (error != null) {
            reportError(error = error)
        }
    }

    /**
     * The selected clinic's id goes to the search delegate, not straight to the chat starter.
     */
    override fun onItemSelected(model: Long) {
        presenter.welsaVioDelegate.onClinicSelected(model)
    }

    /**
     * Order matters here: the starter delegate gets the clinic id before it is asked to go to the
     * clinic chat room.
     */
    override fun startClinicChat(clinicId: Long) {
        var chatStarter = presenter.chatStarterDelegate
        chatStarter.setClinicId(clinicId)
        chatStarter.onGoToClinicChatRoom()
    }

    /**
     * When the starter gives up, the user sees a message that clinic chat is not available.
     */
    override fun dismissStarter() {
        reportMessage(StringRes.clinic_chat_is_not_available)
    }

    /**
     * The host must be ChatWelsaVioActivity, or the cast throws ClassCastException. Only the
     * LocationServices API is requested.
     */
    override fun createGoogleApiClient(): GoogleApiPartial {
        var _activity = getActivity() as ChatWelsaVioActivity
        var arr: Array<Api<*>> = arrayOf(LocationServices.API)
        return GoogleApiPartial(_activity, this, LocationServices.API)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showPlaceholder()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Starts the messages screen for roomId, then closes this search screen.
     */
    override fun openChatRoom(roomId: Long) {
        PatientChatMessagesActivity.start(requireActivity(), roomId)
        closeScreen()
    }
}
