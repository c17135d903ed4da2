package me.ondoc.data.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A survey: what it says once all its questions are answered. */
open class SurveyModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    open var endMessage: String? = null
}

/** One patient's pass through a survey: its questions with the answers given so far. */
open class SurveySessionModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    open var survey: SurveyModel? = null

    open var question: RealmList<SurveyQuestionModel>? = null

    companion object : u_2<SurveySessionModel> {
        override val clazz: Class<SurveySessionModel> = SurveySessionModel::class.java
    }
}

/**
 * A survey question and its answer; the field set depends on the kind of question (an option's
 * position, several positions, yes or no, a date, a number, a range).
 */
open class SurveyQuestionModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    open var title: String? = null

    /** The kind of question: single, multiple, boolean, scale, date, number or range. */
    open var type: String? = null

    open var options: RealmList<String>? = null

    open var answerIndex: Int? = null

    open var answerIndexes: RealmList<Int>? = null

    open var answerLike: Boolean? = null

    open var answerDate: String? = null

    open var answerNumber: Long? = null

    open var answerMin: Int? = null

    open var answerMax: Int? = null

    companion object : u_2<SurveyQuestionModel> {
        override val clazz: Class<SurveyQuestionModel> = SurveyQuestionModel::class.java
    }
}

/** Takes the id of the survey session a screen shows. */
interface SurveySessionIdDelegate {
    fun setSurveySessionId(surveySessionId: Long)
}

/** Takes the id of the survey question a screen shows. */
interface SurveyQuestionIdDelegate {
    fun setSurveyQuestionId(surveyQuestionId: Long)
}
