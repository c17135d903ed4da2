/*
 * Checks the attachment list rule through AllergyNotePresenter alone, with no screen: a stub view
 * records the ids passed to showFiles and ignores every other call. Files are added and removed,
 * and the last shown id list is compared after each step.
 */
package medical

import app.medicalnotes.AllergyNotePresenter
import app.medicalnotes.AllergyNoteView
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.local.LocalFileModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import processing.ActionProcessor

/** The rule the edit screens' attachments rest on. */
@RunWith(RobolectricTestRunner::class)
class MedicalNotesRulesTest {

    @Test
    fun attachedFilesSkipThoseWithoutAnIdAndRepeatsAndTheNewestComesFirst() {
        // Holds the ids from the latest showFiles call; every other view call is ignored.
        var shown: List<Long> = emptyList()
        val view = object : AllergyNoteView {
            override fun showState(state: String) = Unit
            override fun hideDeleteButton() = Unit
            override fun showFiles(files: List<LocalFileModel>) { shown = files.map { it.id } }
            override fun showSelectedFiles(ids: LongArray, selectedId: Long) = Unit
            override fun showAllergen(allergen: String) = Unit
            override fun onMedDataEditProgress(isInProgress: Boolean, error: Throwable?) = Unit
        }
        // The presenter's first dependency comes from the running Koin container.
        val presenter = AllergyNotePresenter<AllergyNoteView>(GlobalContext.get().get(), ActionProcessor())
        presenter.bind(view)

        presenter.addFile(FileModel("/scan.png", null, 7))
        // Has no id, so it must not show.
        presenter.addFile(FileModel("/local.png", null))
        // Repeats id 7, so it must not show twice.
        presenter.addFile(FileModel("/scan.png", null, 7))
        presenter.addFile(FileModel("/xray.png", null, 9))
        // Adding 7 then 9 shows [9, 7]: the newest first, the id-less file and the repeat dropped.
        assertEquals(listOf(9L, 7L), shown)

        // Removing by id 9 leaves [7].
        presenter.removeFile(9)
        assertEquals(listOf(7L), shown)
    }
}
