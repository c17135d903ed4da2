package mydoctors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clinic.feed.FeedCallbacks
import app.navigation2.Navigator
import app.valsatro.ValsaTroAdapter
import di.ComponentsHolder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.DoctorModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.patient.data.models.vm.ValsaTroViewModel
import org.koin.android.ext.android.get
import session.UserIdProvider
import welsavio.WelsaVioType

/**
 * The doctors tab ("My doctors", `LegacyXmlScreen.Doctors`): the doctors feed of
 * [ValsaTroAdapter]. The patient's doctors each get a card (1400); with none, the card that finds
 * doctors (1401); with no clinic of the patient's, the card that adds one (1402).
 */
class MyDoctorsFragment : Fragment(), FeedCallbacks {

    private val navigator: Navigator<Destination> by lazy { get(Destination.qualifier()) }
    private var adapter: ValsaTroAdapter? = null
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ValsaTroAdapter(context, this@MyDoctorsFragment, get<UserIdProvider>()).also { this@MyDoctorsFragment.adapter = it }
        }

    override fun onStart() {
        super.onStart()
        val endpoints = ComponentsHolder.patientEndpoints
        loading?.dispose()
        loading = Single.zip(
            endpoints.getMyDoctors(0),
            endpoints.getNorneLin(true, 0),
            BiFunction { doctors: List<DoctorModel>, clinics: List<*> -> feedOf(doctors, clinics.isNotEmpty()) },
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows -> adapter?.setItems(rows) }, { error -> Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show() })
    }

    override fun onStop() {
        loading?.dispose()
        super.onStop()
    }

    override fun onDoctorOpened(id: Long) {
        navigator.forwardTo(Destination.DoctorProfile(id))
    }

    /** No row of the feed marks a doctor favourite; nothing to do. */
    override fun onDoctorFavorited(id: Long) = Unit

    override fun onAddClinicClick() {
        navigator.forwardTo(Destination.WelsaVio(WelsaVioType.FIND_MY_CLINIC))
    }

    override fun onViewNorneLinClick() {
        navigator.forwardTo(Destination.NorneLin)
    }

    /** No row of the feed opens the profile; nothing to do. */
    override fun onProfileOpened() = Unit

    /** The doctor search with its results, where a doctor not found can be added as one's own. */
    override fun onFindDoctorsClick() {
        navigator.forwardTo(Destination.Settings.SelectDoctorLegacy(isMedRecordSearch = false, isOnlyFilter = false))
    }

    companion object {
        /** The feed's rows of [doctors]; [hasClinics]: the patient has a clinic. */
        fun feedOf(doctors: List<DoctorModel>, hasClinics: Boolean): List<ValsaTroViewModel> =
            doctors.map { ValsaTroViewModel(it.id, 1400, it.toMiniDoctor()) } +
                listOfNotNull(
                    ValsaTroViewModel(-1, 1401).takeIf { doctors.isEmpty() },
                    ValsaTroViewModel(-2, 1402).takeUnless { hasClinics },
                )

        private fun DoctorModel.toMiniDoctor() = MiniDoctorViewModel(
            fullName = listOfNotNull(surname, name, patronymic).joinToString(" "),
            id = id,
            name = name.orEmpty(),
            surname = surname,
            patronymic = patronymic,
            avatarUrl = photo?.url,
            sex = gender,
            specializations = specializations.map { it.name },
        )
    }
}
