package me.ondoc.patient.ui.screens.auth

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.authflow.AuthActivity
import me.ondoc.patient.R

/** A sign-in screen's activity: it shows one fragment, which gets the intent's extras. */
abstract class AuthHostActivity : AuthActivity() {

    abstract val screenClass: Class<out Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState == null) {
            placeFragment(screenClass.name, intent.extras)
        }
    }
}
