package savedcards

/**
 * Use case for deleting the saved card.
 */
interface DeleteSavedCardUseCase {
    /**
     * Reports the outcome as a Result; success carries no value.
     */
    suspend operator fun invoke(cardId: Long): Result<Unit>
}
