/*
 * Presenter that holds an Mkb suggestion delegate wired to the given router and action processor,
 * and has no logout work of its own.
 */
package medrecord.ui

import me.ondoc.platform.ui.widgets.CaptchaCallbackView
import garnezo.MkbSuggestionDelegate
import presenter.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

class MkbSuggestionPresenter(
    usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<CaptchaCallbackView>() {
    val mkbSuggestionDelegate = MkbSuggestionDelegate<CaptchaCallbackView>(
        usecases = usecases,
        processor = processor,
    )

    override fun performLogout() {}
}
