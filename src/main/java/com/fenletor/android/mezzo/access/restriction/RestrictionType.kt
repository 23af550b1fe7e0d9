package com.fenletor.android.mezzo.access.restriction

/**
 * Defines a type of restriction
 * @see Restrictable
 */
enum class RestrictionType {
    /**
     * Chosen for an unactivated Mezzo. HUB means there is no current Mezzo.
     */
    CLOUD,
    HUB,
    NONE
}
