package com.fenletor.android.mezzo.access.restriction

/**
 * Implementation of this interface receives restriction changes
 * when some features are restricted
 */
interface Restrictable {
    /**
     * Is invoked after restriction state changed
     * @param restriction a new type of restriction
     */
    fun onRestriction(restriction: RestrictionType)

    companion object {

        /**
         * Registers a new object to receive restriction events
         *
         * @param restrictable - target to check access restriction
         */
        fun bindRestrictable(restrictable: Restrictable) {
            // The set keeps one entry per object, so binding twice registers it once; the object
            // stays referenced and notified until it is unbound.
            RestrictionState.restrictables.add(restrictable)
        }

        /**
         * Unregisters an existing restrictable object from receiving of restriction events
         *
         * @param restrictable object which was already registered
         */
        fun unbindRestrictable(restrictable: Restrictable) {
            // Removing an object that is not bound has no effect.
            RestrictionState.restrictables.remove(restrictable)
        }
    }

}
