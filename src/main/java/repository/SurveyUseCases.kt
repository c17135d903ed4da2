package repository

import io.reactivex.Flowable
import me.ondoc.data.models.SurveyQuestionModel

/** A survey session: loaded, a question answered or skipped; each gives the session's id. */
interface SurveyUseCases {
    fun getSurveySession(surveySessionId: Long): Flowable<Long>

    fun answerSurveyQuestion(surveySessionId: Long, question: SurveyQuestionModel): Flowable<Long>

    fun skipSurveyQuestion(surveySessionId: Long, questionId: Long): Flowable<Long>
}
