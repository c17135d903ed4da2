/*
 * Presents a yes/no survey question as a two-option choice list and writes the picked option back
 * to the question's answerLike flag. Both options are fixed and built once when the presenter is
 * created. updateView sends the title, the two options and the current selection to the view.
 * saveAnswer turns the view's selection into an answerLike value on a detached copy of the stored
 * question.
 */
package app.survey

import android.annotation.SuppressLint
import mvp.getView
import java.util.HashMap
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

class BooleanAnswerPresenter<View : BooleanAnswerView> : SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {
    /**
     * The true option comes first, then the false option.
     */
    private val answers = listOf(createAnswer(true), createAnswer(false))

    /**
     * For true, the text, the index and the third field are all 77007; for false, they are all
     * 77008. saveAnswer depends on the true index being 77007.
     */
    fun createAnswer(answer: Boolean): TextWithIndexAnswerViewModel {
        return if (answer) {
            TextWithIndexAnswerViewModel("77007", 77007, 77007)
        } else {
            TextWithIndexAnswerViewModel("77008", 77008, 77008)
        }
    }

    @SuppressLint("UseSparseArrays")
    fun buildAnswerMap(answerIndex: Boolean?): HashMap<Long, TextWithIndexAnswerViewModel> {
        return hashMapOf<Long, TextWithIndexAnswerViewModel>().apply {
            if (answerIndex != null) {
                createAnswer(answerIndex).let {
                    put(it.hashCode().toLong(), it)
                }
            }
        }
    }

    /**
     * With no loaded question, this returns a new empty model. Only the first selected item
     * counts: index 77007 gives true, any other index gives false, and a null or empty list gives
     * null.
     */
    fun saveAnswer(selectedItems: List<TextWithIndexAnswerViewModel>?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerLike = selectedItems?.firstOrNull()?.index?.let { it == 77007 }
        }
    }

    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        view.showOptions(answers)
        view.showSelectedItems(buildAnswerMap(question.answerLike))
    }
}
