/*
 * Tests the survey presenters against session 7, which is written to the default Realm before each
 * test with two questions, the first of them answered. Recording view classes keep the last values
 * each presenter showed. Each test binds a presenter, sets an id, calls viewIsReady, checks what
 * was recorded and destroys the presenter. The choice test also writes a saved answer back to
 * Realm and expects the view to be redrawn from the stored question.
 */
package app.survey

import io.realm.RealmList
import io.realm.defaultRealm
import me.ondoc.data.models.SurveyModel
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.data.models.SurveySessionModel
import me.ondoc.patient.data.models.vm.SurveyQuestionViewModel
import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The survey presenters over the stored session: progress, shown options and answers, redraws. */
class SurveyRulesTest {

    /**
     * The options go into a RealmList; an answerIndex of null leaves the question unanswered.
     */
    private fun question(id: Long, title: String, options: List<String> = emptyList(), answerIndex: Int? = null) =
        SurveyQuestionModel().apply {
            this.id = id
            this.title = title
            this.options = RealmList<String>().apply { addAll(options) }
            this.answerIndex = answerIndex
        }

    @Before
    fun seed() {
        defaultRealm().use { realm ->
            realm.executeTransaction {
                // copyToRealmOrUpdate rewrites session 7 and its questions before each test, so an
                // answer written by one test does not carry over.
                it.copyToRealmOrUpdate(SurveySessionModel().apply {
                    id = 7
                    survey = SurveyModel().apply { id = 3; endMessage = "Thank you" }
                    question = RealmList<SurveyQuestionModel>().apply {
                        // Only this question is answered, with index 1 ("No").
                        add(question(71, "Do you smoke?", listOf("Yes", "No"), answerIndex = 1))
                        add(question(72, "How do you feel?", listOf("Well", "So so", "Bad")))
                    }
                })
            }
        }
    }

    /**
     * Keeps the last progress, titles and end message; the no-argument showProgress and showError
     * are ignored.
     */
    private class SessionScreen : SurveySessionView {
        var progress: Pair<Int, Int>? = null
        var titles: List<String?> = emptyList()
        var endMessage: String? = null
        override fun showProgress(answered: Int, total: Int) { progress = answered to total }
        override fun showQuestions(questions: List<SurveyQuestionViewModel>) { titles = questions.map { it.model.title } }
        override fun showEndMessage(title: String?) { endMessage = title }
        override fun showProgress() {}
        override fun showError(error: Throwable) {}
    }

    private class ChoiceScreen : TextChoiceView {
        var options: List<String> = emptyList()
        var selected: List<Int> = emptyList()
        var draws = 0
        /**
         * Counts title draws; no test checks the count.
         */
        override fun showTitle(title: String) { draws++ }
        override fun showOptions(options: List<TextWithIndexAnswerViewModel>) { this.options = options.map { it.text } }
        /**
         * Keeps only the indexes of the selected answers.
         */
        override fun showSelectedItems(selectedItems: HashMap<Long, TextWithIndexAnswerViewModel>) {
            selected = selectedItems.values.map { it.index }
        }
    }

    @Test
    fun sessionShowsItsQuestionsInOrderAndAnsweredOfTotalOnceTheViewIsReady() {
        val screen = SessionScreen()
        val presenter = SurveySessionPresenter<SessionScreen>()
        presenter.bind(screen)
        presenter.setSurveySessionId(7)
        // Nothing is shown before viewIsReady.
        assertNull(screen.progress)
        presenter.viewIsReady(true)
        // 1 of 2: question 71 is the only one with an answerIndex.
        assertEquals(1 to 2, screen.progress)
        assertEquals(listOf("Do you smoke?", "How do you feel?"), screen.titles)
        assertEquals("Thank you", screen.endMessage)
        presenter.destroy()
    }

    @Test
    fun singleChoiceShowsTheStoredPickSavesADetachedCopyAndRedrawsWhenTheQuestionChanges() {
        val screen = ChoiceScreen()
        val presenter = SingleChoicePresenter<ChoiceScreen>()
        presenter.bind(screen)
        // Question 71 has the stored pick at index 1.
        presenter.setSurveyQuestionId(71)
        presenter.viewIsReady(true)
        assertEquals(listOf("Yes", "No"), screen.options)
        assertEquals(listOf(1), screen.selected)

        // saveSelection returns the question with answerIndex taken from the picked item's index,
        // 0.
        val answer = presenter.saveSelection(listOf(TextWithIndexAnswerViewModel("Yes", 0, 77000)))
        assertEquals(0, answer.answerIndex)
        // The stored question keeps its answer until the copy is written back, which redraws the screen.
        assertEquals(listOf(1), screen.selected)
        // Writing the returned copy back is what changes the stored answer and makes the presenter
        // redraw.
        defaultRealm().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(answer) } }
        assertEquals(listOf(0), screen.selected)
        presenter.destroy()
    }

    @Test
    fun yesOrNoAndScaleAnswersAreStoredAsTheirValues() {
        // saveAnswer needs only the question id, with no bound view and no viewIsReady.
        val yesOrNo = BooleanAnswerPresenter<BooleanAnswerView>().apply { setSurveyQuestionId(72) }
        assertEquals(true, yesOrNo.saveAnswer(listOf(yesOrNo.createAnswer(true))).answerLike)
        assertEquals(false, yesOrNo.saveAnswer(listOf(yesOrNo.createAnswer(false))).answerLike)
        // A null answer list leaves answerLike null.
        assertNull(yesOrNo.saveAnswer(null).answerLike)
        val scale = ScaleAnswerPresenter<ScaleAnswerView>().apply { setSurveyQuestionId(72) }
        assertEquals(4, scale.saveAnswer(listOf(scale.createAnswer(4))).answerIndex)
        // 4 comes back as 4, but 9 comes back as index 5.
        assertEquals(5, scale.createAnswer(9).index)
    }
}
