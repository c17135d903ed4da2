/*
 * Presents a question that allows several answers from the question's own option list. The
 * selection is stored as the list of chosen option positions in answerIndexes. Saved positions are
 * turned back into items by looking them up in the option names. saveSelection builds a new
 * answerIndexes list from whatever the view reports as selected.
 */
package app.survey

import android.annotation.SuppressLint
import io.realm.RealmList
import java.util.HashMap
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

class MultipleChoicePresenter<View : ChoiceQuestionView<TextWithIndexAnswerViewModel>> :
    ChoiceQuestionPresenter<TextWithIndexAnswerViewModel, View>(), SurveyQuestionIdView<View> {

    override fun loadOptions(): List<String> {
        // With no loaded question or no options, this is empty, and the base updateView then shows
        // only the title.
        return question?.options ?: emptyList()
    }

    /**
     * Each item uses the option name as its text and its position as its index. The third field is
     * always 77000.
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
            surveyQuestion?.answerIndexes?.forEach { answerIndex ->
                createItem(options[answerIndex], answerIndex).let {
                    put(it.hashCode().toLong(), it)
                }
            }
        }
    }

    /**
     * The stored list is replaced, not merged. A null or empty selection stores an empty list, and
     * each selected item adds its index in the view's order.
     */
    fun saveSelection(selectedItems: List<TextWithIndexAnswerViewModel>?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            val list = RealmList<Int>()
            selectedItems?.forEach { list.add(it.index) }
            this.answerIndexes = list
        }
    }
}
