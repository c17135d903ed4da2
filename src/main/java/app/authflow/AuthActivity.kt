/*
 * Activity that binds itself to a status value taken lazily from the injected ThemeConfig when it
 * is created, and reports itself to the injected ScreenTracker on every start.
 */
package app.authflow

import android.os.Bundle
import app.fragment.base.BaseFeedbackActivity
import app.logging.ScreenTracker
import config.ThemeConfig
import membership.StatusBinder
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import status.EmcMembershipStatus

public open class AuthActivity : BaseFeedbackActivity(), KoinComponent {
    /**
     * NONE mode does no locking, so router must be read on one thread; its first read happens in
     * onCreate at the latest.
     */
    val router: EmcMembershipStatus by lazy(LazyThreadSafetyMode.NONE) {
        get<ThemeConfig>().resolve()
    }

    private val analytics: ScreenTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBinder.bind(this, router)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackActivity(this)
    }
}
