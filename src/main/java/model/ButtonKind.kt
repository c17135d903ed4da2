package model

/** How a card's button is drawn. */
enum class ButtonKind { Plain }
