/*
 * View contract that adds no members of its own to ColdStartView.
 */
package app.specialization.ui

import coldstart.ColdStartView

interface CaptchaErrorView : ColdStartView
