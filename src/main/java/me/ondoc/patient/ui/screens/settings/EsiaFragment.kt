package me.ondoc.patient.ui.screens.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import buildconfig.AppBuildConfig
import components.ComponentsHolder
import core.LocaleProvider
import fragments.BaseFragment
import org.koin.android.ext.android.get
import settings.EsiaLinkPresenter
import settings.EsiaLinkView
import settings.EsiaStatusPresenter
import settings.EsiaStatusView
import settings.R

/**
 * The state-services (ESIA) account in the settings: whether one is linked, and a button that
 * opens the page linking one, or unlinking it. Coming back from that page loads the status again.
 */
class EsiaFragment : BaseFragment(), EsiaStatusView, EsiaLinkView {

    override lateinit var presenter: EsiaPresenter

    override val titleResId: Int = R.string.esia_settings

    override val layoutResId: Int = R.layout.fragment_esia

    private val statusLabel: TextView by find(R.id.fe_tv_status)
    private val actionButton: Button by find(R.id.fe_btn_action)

    private var isConnected = false

    // Set when the link's page was opened, so the status is loaded again on the way back.
    private var pageOpened = false

    override fun initPresenter() {
        presenter = EsiaPresenter(
            EsiaStatusPresenter(ComponentsHolder.processor()),
            EsiaLinkPresenter(ComponentsHolder.processor(), get<LocaleProvider>(), get<AppBuildConfig>()),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton.setOnClickListener {
            if (isConnected) presenter.linkDelegate.disconnectEsia() else presenter.linkDelegate.attachEsia()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageOpened) {
            pageOpened = false
            presenter.statusDelegate.loadStatus()
        }
    }

    override fun setEsiaConnected(isConnected: Boolean) {
        this.isConnected = isConnected
        statusLabel.setText(if (isConnected) R.string.esia_linked else R.string.esia_not_linked)
        actionButton.setText(if (isConnected) R.string.esia_unlink else R.string.esia_link)
        actionButton.visibility = View.VISIBLE
    }

    override fun openUrl(url: String) {
        pageOpened = true
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** The screen's presenters: the status and the link, bound to the screen as its delegates. */
class EsiaPresenter(
    val statusDelegate: EsiaStatusPresenter<EsiaFragment>,
    val linkDelegate: EsiaLinkPresenter<EsiaFragment>,
) : mvp.BasePresenter<EsiaFragment>()
