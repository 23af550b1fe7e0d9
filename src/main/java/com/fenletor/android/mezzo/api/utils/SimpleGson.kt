/*
 * Builds one shared Gson for the cloud's JSON and wraps it as a Retrofit converter factory. Field
 * names map from camelCase to snake_case, so unitDevices reads "unit_devices". Each listed enum
 * type gets the adapter its companion returns, which replaces Gson's default matching of constant
 * names. Because gsonResponseConverter is built from simpleGson, the naming policy and the
 * adapters apply to Retrofit bodies as well.
 */
package com.fenletor.android.mezzo.api.utils

import com.fenletor.android.mezzo.api.model.PremiumAccessSource
import com.fenletor.android.mezzo.api.model.WizardProvisionStatus
import com.fenletor.android.mezzo.api.model.WizardStatus
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.response.json.UnitHealthResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.SphereSortedEntityType
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.api.response.timers.types.SphereTimerStatus
import com.fenletor.android.mezzo.api.response.timers.types.SphereTimerTriggerStatus
import com.fenletor.android.mezzo.api.response.timers.types.SphereTimerType
import com.fenletor.android.mezzo.api.response.timers.types.TimerSphereState
import com.fenletor.android.mezzo.feature.users.storage.MezzoUserType
import com.fenletor.android.mezzo.model.types.UserType
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Gson of the cloud's JSON: snake_case names, and the enums the cloud names by their spec.
 */
val simpleGson: Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .apply {
        // Each pair maps an enum class to its companion object, which supplies the adapter through
        // getJsonDeserializer(). Registration is by exact type. An enum left out of this map falls
        // back to Gson's default reading by constant name or @SerializedName value.
        mapOf(
            PremiumAccessSource::class.java to PremiumAccessSource,
            WizardProvisionStatus::class.java to WizardProvisionStatus,
            WizardStatus::class.java to WizardStatus,
            HubActivationStatus::class.java to HubActivationStatus,
            UnitHealthResponse.ResponseStatus::class.java to UnitHealthResponse.ResponseStatus,
            SphereSortedEntityType::class.java to SphereSortedEntityType,
            UserRequestStatus::class.java to UserRequestStatus,
            SphereTimerStatus::class.java to SphereTimerStatus,
            SphereTimerTriggerStatus::class.java to SphereTimerTriggerStatus,
            SphereTimerType::class.java to SphereTimerType,
            TimerSphereState::class.java to TimerSphereState,
            MezzoUserType::class.java to MezzoUserType,
            UserType::class.java to UserType,
        ).forEach { (type, deserializer) -> registerTypeAdapter(type, deserializer.getJsonDeserializer()) }
    }
    .create()

/** Reads and writes the bodies of the cloud's REST calls with [simpleGson]. */
val gsonResponseConverter: Converter.Factory = GsonConverterFactory.create(simpleGson)
