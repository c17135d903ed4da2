package me.ondoc.core.rx

/** A repository whose requests answer as Flowables. */
interface BaseRepository
