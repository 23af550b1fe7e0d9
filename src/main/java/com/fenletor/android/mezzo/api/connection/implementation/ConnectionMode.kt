package com.fenletor.android.mezzo.api.connection.implementation

/**
 * Who connects: the stored hub's user (DEFAULT), the admin setting up a hub (WIZARD_ADMIN), or an
 * anonymous user during the wizard (WIZARD).
 */
enum class ConnectionMode { DEFAULT, WIZARD_ADMIN, WIZARD }
