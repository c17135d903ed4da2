package app.invoice

import common.Result

/**
 * Контракт, который предоставляет стратегию удаления карты
 */
interface CardRemover {

    /**
     * Удаляет карту
     *
     * [cardId] - идентификатор карты
     */
    suspend fun removeCard(cardId: Long): Result<Unit>
}
