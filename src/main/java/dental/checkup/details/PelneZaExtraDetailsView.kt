/*
 * Combines the MVP, dental card, file handling and logout callback contracts into one view.
 */
package dental.checkup.details

import auth.flow.LogoutView
import pelneza.PelneZaMvpView
import files.FileHandlerView
import garnezo.DentalCardCallbacks

interface PelneZaExtraDetailsView : PelneZaMvpView, DentalCardCallbacks<Long>, FileHandlerView, LogoutView
