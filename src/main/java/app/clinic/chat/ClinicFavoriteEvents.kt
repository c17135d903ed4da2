/*
 * Names a Factory producing ClinicFavoriteAction values as its own type.
 */
package app.clinic.chat

import app.mvi.Factory

interface ClinicFavoriteEvents : Factory<ClinicFavoriteAction>
