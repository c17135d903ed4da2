/*
 * Turns a favorite toggle state into the matching add or remove call on the view model's favorite
 * interactor for one clinic, returning that call's result.
 */
package app.synetec

suspend fun FavoriteToggler(
    callState: SyneTecModel.Favorite.Toggle,
    viewModel: SyneTecViewModel,
    clinicId: Long
): Result<Unit> =
    when(callState) {
        SyneTecModel.Favorite.Toggle.Add -> viewModel.favoriteClinicInteractor.add(clinicId = clinicId)
        SyneTecModel.Favorite.Toggle.Remove -> viewModel.favoriteClinicInteractor.remove(clinicId = clinicId)
    }
