/*
 * Declares the screen callbacks a course presenter drives: loading, started, closing and errors.
 */
package app.medication

import presentation.BaseView

interface CourseView : BaseView {
    fun showCourseStarted()
    fun close()
    fun showLoading()
    fun hideLoading()
    fun showError(error: Throwable)
}
