package g

/** Minified name of the activity result launcher the clinic search hands its pick back to. */
typealias i_2 = androidx.activity.result.ActivityResultLauncher<android.content.Intent>
