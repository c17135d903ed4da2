package app.synetec

import presentation.BasePresenter
import profile.ProfilePresenter
import profile.ProfileView

/**
 * A presenter for ProfileView that also serves as its own LaneState factory.
 */
class SyneTecStore : BasePresenter<ProfileView>(), ProfilePresenter, LaneState
