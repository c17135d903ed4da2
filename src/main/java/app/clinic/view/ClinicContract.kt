package app.clinic.view

import mvp.ViewDelegate
import tagging.Taggable

/**
 * Delegate contract for clinic screens that show favorite state.
 */
interface ClinicContract<View : FavoriteView> : ViewDelegate<View>, Taggable
