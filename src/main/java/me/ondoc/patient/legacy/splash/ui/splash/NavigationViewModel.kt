package me.ondoc.patient.legacy.splash.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Where the app goes once the user is signed in. */
class NavigationViewModel : ViewModel() {

    private var loginCompleted = false
    private val mutableNavigation = MutableLiveData<Navigation>()

    val navigation: LiveData<Navigation> = mutableNavigation

    fun onLoginCompleted() {
        loginCompleted = true
    }

    /** The main screen once signed in; otherwise the sign-in goes on. */
    fun resolveNavigation() {
        mutableNavigation.value = if (loginCompleted) Navigation.OpenMain else Navigation.Other
    }

    sealed interface Navigation {
        data object OpenOnboarding : Navigation
        data object OpenMain : Navigation
        data object Other : Navigation
    }
}
