/*
 * Presents a five-step scale question as a fixed list of options indexed 1 to 5. The selected step
 * is stored in answerIndex. The options are built once when the presenter is created. updateView
 * shows them along with the stored step, and saveAnswer stores the index of the first selected
 * item on a detached copy of the question.
 */
package app.survey

import android.annotation.SuppressLint
import mvp.getView
import java.util.HashMap
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

class ScaleAnswerPresenter<View : ScaleAnswerView> : SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {
    /**
     * The order runs from 1 to 5, which is the order the view receives them in.
     */
    private val answers = listOf(
        createAnswer(1),
        createAnswer(2),
        createAnswer(3),
        createAnswer(4),
        createAnswer(5)
    )

    /**
     * Each step keeps its own index, 1 to 4, and its text and third field use matching codes 77002
     * to 77005. Any other value, including 0, 5, 6 or a negative number, falls to the last branch.
     * For example, createAnswer(9) gives the item with index 5.
     */
    fun createAnswer(answerIndex: Int): TextWithIndexAnswerViewModel {
        return when (answerIndex) {
            1 -> TextWithIndexAnswerViewModel("77002", 1, 77002)
            2 -> TextWithIndexAnswerViewModel("77003", 2, 77003)
            3 -> TextWithIndexAnswerViewModel("77004", 3, 77004)
            4 -> TextWithIndexAnswerViewModel("77005", 4, 77005)
            else -> TextWithIndexAnswerViewModel("77006", 5, 77006)
        }
    }

    @SuppressLint("UseSparseArrays")
    fun buildAnswerMap(answerIndex: Int?): HashMap<Long, TextWithIndexAnswerViewModel> {
        return hashMapOf<Long, TextWithIndexAnswerViewModel>().apply {
            if (answerIndex != null) {
                createAnswer(answerIndex).let {
                    put(it.hashCode().toLong(), it)
                }
            }
        }
    }

    /**
     * Only the first selected item counts. A null or empty selection stores null. With no loaded
     * question, this returns a new empty model.
     */
    fun saveAnswer(selectedItems: List<TextWithIndexAnswerViewModel>?): SurveyQuestionModel {
        val question = question ?: return SurveyQuestionModel()
        return realm.copyFromRealm(question).apply {
            this.answerIndex = selectedItems?.firstOrNull()?.index
        }
    }

    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        view.showOptions(answers)
        view.showSelectedItems(buildAnswerMap(question.answerIndex))
    }
}
