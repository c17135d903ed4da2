package recipes

/** The feed's recipe card shows the prescription's reception action. */
typealias RecipeStatus = medicaments.MedicamentReceptionAction
