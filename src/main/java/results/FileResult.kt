package results

import android.net.Uri
import androidx.activity.result.ActivityResult

/** The file an opened viewer or picker gave back, if any. */
data class FileResult(val uri: Uri?)

fun ActivityResult.toFileResult(): FileResult = FileResult(data?.data)
