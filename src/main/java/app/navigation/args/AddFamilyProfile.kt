package app.navigation.args

import app.navigation2.Navigator
import family.FamilyFormFragment
import familyui.R
import io.reactivex.Flowable
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.get
import repository.FamilyProfileApi
import screens.FragmentScreen

/** Adds a profile the account owns: name, surname, patronymic and birthday (yyyy-MM-dd). */
class AddFamilyProfileFragment : FamilyFormFragment() {
    override val titleResId: Int = R.string.add_family_profile
    override val fieldHints = listOf(R.string.family_name, R.string.family_surname, R.string.family_patronymic, R.string.family_birthday_hint)
    override val buttonLabel = R.string.add_family_profile

    override fun send(fields: List<String>, profiles: FamilyProfileApi): Flowable<*> =
        profiles.createFamilyProfile(fields[0], fields[1], fields[2].ifEmpty { null }, fields[3])

    /** The screen is one of the app's destinations: it goes back. */
    override fun close() {
        get<Navigator<Destination>>(Destination.qualifier()).navigateBack()
    }
}

fun Destination.AddFamilyProfile.toFragmentArgs(): FragmentScreen = FragmentScreen(AddFamilyProfileFragment::class.java.name, null)
