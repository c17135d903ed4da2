package app.authflow

import android.os.Bundle

/** A host that closes when its screen is done ([args]: what the screen hands back, if anything). */
interface FinishListener {
    fun onFinishRequested(args: Bundle?)
}
