package campaigns

import android.content.res.Resources
import app.campaign.presentation.toButtonState
import buttonstate.ButtonState
import events.FeedCampaign
import java.util.Locale

/** The feed campaign's button, as the campaigns' own button is drawn. */
fun FeedCampaign.Content.toButtonState(locale: Locale, resources: Resources): ButtonState =
    button().toButtonState(locale, resources)
