/*
 * Joins Delegate over a CourseView with MedDataIdSetter for course presenters.
 */
package app.medication

import garnezo.MedDataIdSetter
import presentation.Delegate

interface CoursePresenterContract<View : CourseView> : Delegate<View>, MedDataIdSetter
