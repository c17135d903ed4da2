package me.ondoc.data.models

/** The currencies amounts come in. */
enum class Currency { RUB, KZT, UAH, USD, EUR, AED, AMD }
