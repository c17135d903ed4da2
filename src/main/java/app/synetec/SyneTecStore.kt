/*
 * Combines the base ProfileView presenter with the profile presenter contract and LaneState,
 * adding no members.
 */
package app.synetec

import mvp.BasePresenter
import profile.ProfileScreenPresenter as ProfilePresenter
import profile.ProfileView

class SyneTecStore : BasePresenter<ProfileView>(), ProfilePresenter, LaneState
