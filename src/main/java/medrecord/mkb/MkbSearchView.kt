package medrecord.mkb

/** A diagnosis field: told when its captcha resets and when the user picks a suggestion. */
interface MkbSearchView {
    fun onCaptchaReset()

    fun onMkbSelected(id: Long, title: String?)
}
