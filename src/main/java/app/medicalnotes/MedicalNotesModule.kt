package app.medicalnotes

import app.attachments2.AttachmentPicker
import app.attachments2.AttachmentPickerView
import files.AuthorityFileProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import repository.MedicalNotesRepository

/** The medical card's notes and allergies (on garneZoModule's endpoints), and the attachment picker of their edit screens. */
val medicalNotesModule = module {
    single { MedicalNotesRepository(get()) }
    single { AuthorityFileProvider { androidContext().packageName + ".files" } }
    factory<AttachmentPickerView> { (args: AttachmentPickerView.Args) -> AttachmentPicker(args, get()) }
}
