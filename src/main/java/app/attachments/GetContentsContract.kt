/*
 * Activity result contract that opens the system get-content picker for openable files limited to
 * the given MIME types and returns the picked Uri.
 */
package app.attachments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class GetContentsContract :
    ActivityResultContract<Array<String>, Uri?>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (input.size == 1) input[0] else "*/*")
        if (input.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, input)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A result other than RESULT_OK, or a missing intent, yields null.
        return intent.takeIf { resultCode == Activity.RESULT_OK }?.data
    }
}
