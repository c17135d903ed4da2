/*
 * Shows a form for reviewing one clinic: a header with name, avatar, subways, address and
 * connection state, three star ratings, a recommend choice and a free-text comment.
 * injectPresenter builds the presenter, and onCreate hands its review delegate the clinic id from
 * the arguments. A click on the send button passes the entered values to that delegate. The
 * ReviewView methods fill the header, switch texts between company and clinic wording, and show
 * send progress or errors. On completion the fragment shows a confirmation, logs an analytics
 * event and closes the screen.
 */
package feature.pricelist

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import fragments.BaseMvpFragment
import app.clinic.view.ReviewView
import clinicui.ClinicIds
import clinicui.ClinicLayouts
import commonui.CommonIds
import di.ComponentsHolder
import images.loadImage
import auth.flow.LogoutView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import resources.DrawableRes
import resources.StringRes
import app.android.ext.closeScreen
import app.android.ext.setTitleRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import viewext.prepare

class ClinicReviewFragment : BaseMvpFragment(), ReviewView, LogoutView, View.OnClickListener {
    override lateinit var presenter: ClinicReviewPresenter

    val analytics: AnalyticsTracker by inject()

    /**
     * Each view property calls findViewById on every access, so reading one before onViewCreated
     * or after the view is destroyed throws.
     */
    val subwayView: TextView
        get() {
            return requireView().findViewById(ClinicIds.fcr_tv_clinic_subway)!!
        }

    private val addressView: TextView
        get() {
            return requireView().findViewById(ClinicIds.fcr_tv_clinic_address)!!
        }

    /**
     * The rating bar ids are not in label order: rating2 is politeness, rating3 is comfort and
     * rating1 is time. This matches the titles set in onViewCreated.
     */
    val politenessMarkRatingBar: RatingBar
        get() {
            return requireView().findViewById(CommonIds.lfdr_rgb_rating2)!!
        }

    val comfortMarkRatingBar: RatingBar
        get() {
            return requireView().findViewById(CommonIds.lfdr_rgb_rating3)!!
        }

    val timeMarkRatingBar: RatingBar
        get() {
            return requireView().findViewById(CommonIds.lfdr_rgb_rating1)!!
        }

    private val nameView: TextView
        get() {
            return requireView().findViewById(ClinicIds.fcr_tv_clinic_name)!!
        }

    val reviewVisibilityView: TextView
        get() {
            return requireView().findViewById(CommonIds.lfdr_reviewVisibilityView)!!
        }

    val sendButton: Button
        get() {
            // Uses the platform button1 id, which onClick matches to decide when to submit.
            return requireView().findViewById(android.R.id.button1)!!
        }

    private val avatarView: ImageView
        get() {
            return requireView().findViewById(ClinicIds.fcr_iv_avatar)!!
        }

    val connectedStatusView: View
        get() {
            return requireView().findViewById(ClinicIds.fcr_view_connected_status)!!
        }

    val commentEditText: EditText
        get() {
            return requireView().findViewById(android.R.id.input)!!
        }

    val isRecommendedButton: RadioButton
        get() {
            return requireView().findViewById(CommonIds.lfdr_rb_yes)!!
        }

    val ratingTitle1Label: TextView
        get() {
            return requireView().findViewById(CommonIds.lfdr_tv_title1)!!
        }

    val ratingTitle2Label: TextView
        get() {
            return requireView().findViewById(CommonIds.lfdr_tv_title2)!!
        }

    val ratingTitle3Label: TextView
        get() {
            return requireView().findViewById(CommonIds.lfdr_tv_title3)!!
        }

    val recommendLabel: TextView
        get() {
            return requireView().findViewById(CommonIds.lfdr_tv_title_recommended)!!
        }

    override val layoutId: Int
        get() = ClinicLayouts.fragment_clinic_review

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getLong without a default returns 0 for a missing key, so -1 is passed only when
        // there are no arguments at all.
        presenter.clinicReviewDelegate.setClinicId(arguments?.getLong("extra::clinic_id") ?: -1L)

        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nameView.prepare()
        subwayView.prepare()
        addressView.prepare()

        ratingTitle1Label.setText(StringRes.review_time)
        ratingTitle2Label.setText(StringRes.review_politeness)
        ratingTitle3Label.setText(StringRes.review_comfort)

        setupSendButton()
    }

    override fun setName(name: String) {
        nameView.text = name
    }

    override fun showAvatar(avatar: String?) {
        avatarView.loadImage(avatar, DrawableRes.ic_stub_clinic)
    }

    override fun showSubways(subways: List<String>?) {
        // The subway line is hidden for null or empty lists. Otherwise the names are joined with
        // commas, so [A, B] becomes "A, B".
        subwayView.isVisible = subways.isNullOrEmpty().not()
        subwayView.text = subways?.joinToString()
    }

    override fun showAddress(address: String?) {
        // A null or empty address shows a placeholder string instead of a blank line.
        if (address.isNullOrEmpty()) {
            addressView.setText(StringRes.address_no_data)
        } else {
            addressView.text = address
        }
    }

    override fun setCompanyMode(isCompany: Boolean) {
        // Picks the visibility note, screen title and recommend question as one set, so company
        // and clinic texts never mix.
        val triple = when {
            isCompany -> Triple(StringRes.only_company_will_see_review, StringRes.company_review, StringRes.are_you_ready_to_recommend_company)
            else -> Triple(StringRes.doctor_review_info, StringRes.clinic_review, StringRes.are_you_ready_to_recommend_clinic)
        }
        val reviewInfoRes = triple.first
        val titleRes = triple.second
        val recommendTitleRes = triple.third

        reviewVisibilityView.setText(reviewInfoRes)
        recommendLabel.setText(recommendTitleRes)
        setTitleRes(titleRes)
    }

    override fun setConnected(isConnected: Boolean) {
        // isInvisible keeps the indicator's space in the layout when disconnected, so the header
        // does not shift.
        connectedStatusView.isInvisible = !isConnected
    }

    override fun onReviewSendProgress(progress: Boolean, error: Throwable?) {
        // Progress is updated on every call. An error, if one is given, is shown in addition.
        progressController().showProgress(progress)
        if (error != null) {
            showError(error = error)
        }
    }

    override fun showReviewCompleted() {
        showMessage(StringRes.review_finished)
        // getLong returns a non-null Long here, so the event is sent whenever arguments exist. The
        // message is shown before closeScreen.
        arguments?.getLong("FEED_ID")?.let {
            analytics.onEvent(AnalyticsEvent.ClinicReviewSent(it))
        }
        closeScreen()
    }

    override fun onClick(v: View) {
        when (v.id) {
            android.R.id.button1 -> submitReview()
        }
    }

    private fun setupSendButton() {
        // The fragment itself is the listener, so clicks arrive in onClick.
        sendButton.setOnClickListener(this)
    }

    fun submitReview() {
        // RatingBar values are floats and toInt truncates them, so a 3.5-star rating is sent as 3.
        // The values go in time, politeness, comfort order.
        presenter.clinicReviewDelegate.sendReview(
                timeMarkRatingBar.rating.toInt(),
                politenessMarkRatingBar.rating.toInt(),
                comfortMarkRatingBar.rating.toInt(),
                isRecommendedButton.isChecked,
                commentEditText.text.toString()
        )
    }

    /**
     * onCreate reads presenter.clinicReviewDelegate, so this must have assigned the lateinit
     * presenter before then.
     */
    override fun injectPresenter() {
        presenter = ClinicReviewPresenter(
                userLoggedIdProvider = get(),
                usecases = ComponentsHolder.usecases(),
                processor = ComponentsHolder.actionProcessor()
        )
    }
}
