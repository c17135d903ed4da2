/*
 * Base presenter for questions whose options come from a list of option names. Subclasses supply
 * the names, turn each name and its position into an item, and rebuild the current selection.
 * updateView calls them in that order, and shows the title first.
 */
package app.survey

import java.util.HashMap
import mvp.getView
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.patient.data.models.vm.SurveyQuestionAnswerViewModel

abstract class ChoiceQuestionPresenter<Model: SurveyQuestionAnswerViewModel, View: ChoiceQuestionView<Model>> :
    SurveyQuestionPresenter<View>(), SurveyQuestionIdView<View> {

    /**
     * Names of the options to show. An empty list hides both the options and the selection.
     */
    abstract fun loadOptions(): List<String>
    abstract fun createItem(name: String, index: Int): Model
    /**
     * Returns the saved selection, keyed the way the view expects, rebuilt from the option names
     * and the stored question.
     */
    abstract fun buildAnswerMap(options: List<String>, surveyQuestion: SurveyQuestionModel?): HashMap<Long, Model>

    open fun buildItems(options: List<String>): List<Model> {
        // Each item gets its zero-based position in the list, so "a","b" become items 0 and 1.
        return options.mapIndexed { index, name -> createItem(name, index) }
    }

    override fun updateView() {
        val view = getView() ?: return
        val question = question ?: return
        question.title?.let { view.showTitle(it) }
        val options = loadOptions()
        // With no options, only the title reaches the view.
        if (options.isNotEmpty()) {
            view.showOptions(buildItems(options))
            view.showSelectedItems(buildAnswerMap(options, question))
        }
    }
}
