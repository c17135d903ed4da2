/*
 * Presents a question with exactly one answer chosen from the question's own option list. The
 * choice is stored as that option's position in answerIndex. A saved position is shown only if it
 * still falls inside the current option list.
 */
package app.survey

import android.annotation.SuppressLint
import java.util.HashMap
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

class SingleChoicePresenter<View : ChoiceQuestionView<TextWithIndexAnswerViewModel>> :
    ChoiceQuestionPresenter<TextWithIndexAnswerViewModel, View>(), SurveyQuestionIdView<View> {

    /**
     * With no loaded question or no options, this is empty, and the base updateView shows only the
     * title.
     */
    override fun loadOptions(): List<String> {
        return question?.options ?: emptyList()
    }

    /**
     * The text is the option name and the index is its position. The third field is always 77000.
     */
    override fun createItem(name: String, index: Int): TextWithIndexAnswerViewModel {
        return TextWithIndexAnswerViewModel(
            name,
            index,
            77000
        )
    }

    @SuppressLint("UseSparseArrays")
    override fun buildAnswerMap(options: List<String>, surveyQuestion: SurveyQuestionModel?): HashMap<Long, TextWithIndexAnswerViewModel> {
        return hashMapOf<Long, TextWithIndexAnswerViewModel>().apply {
            surveyQuestion?.answerIndex?.let { answerIndex ->
                if (answerIndex < options.size) {
                    createItem(options[answerIndex], answerIndex).let {
                        put(it.hashCode().toLong(), it)
                    }
                }
            }
        }
    }

    /**
     * Only the first selected item's index is kept. A null or empty selection clears answerIndex
     * on the copy.
     */
    fun saveSelection(selectedItems: List<TextWithIndexAnswerViewModel>?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerIndex = selectedItems?.firstOrNull()?.index
        }
    }
}
