package files

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import files.R

/** Where a new attachment comes from. */
enum class FileSource { FILES, PHOTO }

/** Hears the source chosen in a [FileSourceDialog]. */
interface FileSourceListener {
    fun onFileSourceSelected(source: FileSource)
}

/** Asks where a new attachment comes from and tells the fragment that showed it. */
class FileSourceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.file_source_files), getString(R.string.file_source_photo))) { _, which ->
                (parentFragment as? FileSourceListener)?.onFileSourceSelected(FileSource.entries[which])
            }
            .create()
}
