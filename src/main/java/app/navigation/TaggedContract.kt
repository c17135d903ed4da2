/*
 * Presenter contract whose view type must implement CaptchaView.
 */
package app.navigation

import presentation.PresenterContract

interface TaggedContract<View : CaptchaView> : PresenterContract<View>
