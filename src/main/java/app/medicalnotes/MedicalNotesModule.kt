package app.medicalnotes

import app.attachments2.AttachmentPicker
import app.attachments2.AttachmentPickerView
import files.AuthorityFileProvider
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import repository.MedicalNotesRepository
import retrofit2.Retrofit

/** The medical card's notes and allergies, and the attachment picker of their edit screens. */
val medicalNotesModule = module {
    single { get<Retrofit>().create(MedicalCardEndpoints::class.java) }
    single { MedicalNotesRepository(get()) }
    single { AuthorityFileProvider { androidContext().packageName + ".files" } }
    factory<AttachmentPickerView> { (args: AttachmentPickerView.Args) -> AttachmentPicker(args, get()) }
}
