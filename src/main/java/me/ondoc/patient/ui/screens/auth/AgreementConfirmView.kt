/*
 * Joins registration, terms and logout callbacks into one view contract.
 */
package me.ondoc.patient.ui.screens.auth

import auth.flow.LogoutView
import auth.flow.RegistrationView
import auth.flow.TermsView

interface AgreementConfirmView : RegistrationView, TermsView, LogoutView
