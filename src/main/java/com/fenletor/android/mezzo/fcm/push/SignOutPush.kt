package com.fenletor.android.mezzo.fcm.push

/**
 * The user was removed from the hub; text holds %s where the hub name goes.
 */
class SignOutPush : MultihubPush()
