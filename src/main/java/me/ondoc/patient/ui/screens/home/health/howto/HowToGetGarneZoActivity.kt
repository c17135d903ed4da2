package me.ondoc.patient.ui.screens.home.health.howto

import app.authflow.BaseActivity
import garnezo.GarneZoHowToFragment

/**
 * Hosts GarneZoHowToFragment, takes no extras and has no start helper.
 */
class HowToGetGarneZoActivity : BaseActivity() {

    private val fragmentName = GarneZoHowToFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }
}
