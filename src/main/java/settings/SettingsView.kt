/*
 * View contract for the settings screen. SettingsPresenter sets all thirteen visibility toggles in
 * viewIsReady, pushes the two counters through showCounters, and calls openProfile with the
 * logged-in user id.
 */
package settings

import mvp.BaseView

interface SettingsView : BaseView {

    fun setMyProfileVisible(isVisible: Boolean)

    fun setFamilyProfilesVisible(isVisible: Boolean)

    fun setEditVisible(isVisible: Boolean)

    fun setAddFamilyVisible(isVisible: Boolean)

    fun setAddRelativeVisible(isVisible: Boolean)

    fun setAddVisible(isVisible: Boolean)

    fun setLeaveVisible(isVisible: Boolean)

    fun setRelativesVisible(isVisible: Boolean)

    fun setCallVisible(isVisible: Boolean)

    fun setSupportVisible(isVisible: Boolean)

    fun setPanelVisible(isVisible: Boolean)

    fun setEsiaVisible(isVisible: Boolean)

    fun setFaqVisible(isVisible: Boolean)

    fun setFirstCounter(count: Int)

    fun setSecondCounter(count: Int)

    fun openProfile(profileId: Long)

}
