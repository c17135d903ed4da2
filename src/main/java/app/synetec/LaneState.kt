/*
 * Declares an interface that only extends Factory of ProfileView, adding no members.
 */
package app.synetec

import mvp.Factory
import profile.ProfileView

interface LaneState : Factory<ProfileView>
