package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.google.gson.JsonObject
import nl.qbusict.cupboard.annotation.Column

/** The signed-in account's credentials and tokens: one row. */
class SecureData : DbModel<SecureData>() {
    @Column("login") var login: String? = null
    @Column("password") var password: String? = null
    @Column("access_token") var accessToken: String? = null
    @Column("refresh_token") var refreshToken: String? = null
    @Column("push_token") var pushToken: String? = null
    @Column("mobile_device_id") var mobileDeviceId: String? = null

    override fun getEntityClass(): Class<SecureData> = SecureData::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_SECURE_DATA

    fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("login", login)
        addProperty("access_token", accessToken)
        addProperty("refresh_token", refreshToken)
        addProperty("push_token", pushToken)
        addProperty("mobile_device_id", mobileDeviceId)
    }

    companion object {
        private var cached: SecureData? = null
        private var cachedFor: Any? = null

        /** One shared object, so values set on it are the ones its updateDb() stores. */
        val instance: SecureData
            @JvmName("sharedInstance") get() = getInstance()

        /**
         * The stored row, or a new unsaved one when none is stored; read once per application
         * instance, then shared.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SecureData {
            if (cachedFor !== MezzoApplication.instance) cached = null
            cachedFor = MezzoApplication.instance
            return cached
                ?: (cupboard.query(MezzoContentProvider.CONTENT_URI_SECURE_DATA, SecureData::class.java).get() ?: SecureData())
                    .also { cached = it }
        }
    }
}
