/*
 * Stores one account's config as a database row and rebuilds it. fromDto encodes the whole config
 * to JSON, copies the scalar fields into columns and keeps each section's JSON text in its own
 * column. toDto puts the scalars and the parsed sections back into one JSON object and decodes it.
 * sections() is the one key-to-property table that both directions walk, so a new section needs a
 * column and an entry there.
 */
package com.fenletor.android.mezzo.feature.appConfig.dbModel

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import nl.qbusict.cupboard.annotation.Column

/**
 * The stored app config of one account type ([deviceType]). Each section of the cloud's config is
 * kept as its JSON in a column named as in the cloud's JSON, so migrations can rewrite a section.
 */
class AppConfigDbModel : DbModel<AppConfigDbModel>() {
    /**
     * AppConfigDatabaseImpl finds and replaces rows by this column.
     */
    @Column("device_type") var deviceType: AppConfigDeviceType? = null
    /**
     * The config's own id, kept apart from the row id that DbModel holds.
     */
    @Column("id") var configId: Int = 0
    @Column("created_at") var createdAt: String = ""
    @Column("updated_at") var updatedAt: String = ""
    @Column("app_kind_code") var code: String = ""
    @Column("title") var title: String = ""
    /**
     * A null section means its key was absent from the encoded config; toDto then leaves that key
     * out.
     */
    @Column("my_security") var mySecurity: String? = null
    @Column("cameras") var cameras: String? = null
    @Column("devices") var devices: String? = null
    @Column("energy") var energy: String? = null
    @Column("health") var health: String? = null
    @Column("home") var home: String? = null
    @Column("menu") var menu: String? = null
    @Column("scenes") var scenes: String? = null
    @Column("security") var security: String? = null
    @Column("wizard") var wizard: String? = null
    @Column("about") var about: String? = null
    @Column("application") var application: String? = null
    @Column("automation") var automation: String? = null
    @Column("hardware") var hardware: String? = null
    @Column("reboot") var reboot: String? = null
    @Column("factory_default") var factoryDefault: String? = null
    @Column("connectivity") var connectivity: String? = null
    @Column("time_recommendations") var timeRecommendations: String? = null
    @Column("rooms") var rooms: String? = null
    @Column("groups") var groups: String? = null
    @Column("feature_flags") var featureFlags: String? = null

    /**
     * Each pair binds a JSON key to this instance's property, so get and set act on the row being
     * built or read. A key that does not match AppConfigEntity's JSON makes fromDto store null.
     */
    private fun sections() = listOf(
        "my_security" to ::mySecurity, "cameras" to ::cameras, "devices" to ::devices,
        "energy" to ::energy, "health" to ::health, "home" to ::home, "menu" to ::menu,
        "scenes" to ::scenes, "security" to ::security, "wizard" to ::wizard, "about" to ::about,
        "application" to ::application, "automation" to ::automation, "hardware" to ::hardware,
        "reboot" to ::reboot, "factory_default" to ::factoryDefault, "connectivity" to ::connectivity,
        "time_recommendations" to ::timeRecommendations, "rooms" to ::rooms, "groups" to ::groups,
        "feature_flags" to ::featureFlags,
    )

    fun toDto(): AccountEntity {
        val content = mutableMapOf<String, JsonElement>(
            "id" to JsonPrimitive(configId), "created_at" to JsonPrimitive(createdAt),
            "updated_at" to JsonPrimitive(updatedAt), "app_kind_code" to JsonPrimitive(code),
            "title" to JsonPrimitive(title),
        )
        // Stored text that is not valid JSON makes parseToJsonElement throw.
        sections().forEach { (key, property) -> property.get()?.let { content[key] = json.parseToJsonElement(it) } }
        // ignoreUnknownKeys lets stored keys that AppConfigEntity no longer has pass without
        // failing.
        return AccountEntity(json.decodeFromJsonElement(AppConfigEntity.serializer(), JsonObject(content)))
    }

    override fun getEntityClass(): Class<AppConfigDbModel> = AppConfigDbModel::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_APP_CONFIG

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun fromDto(account: AccountEntity): AppConfigDbModel = AppConfigDbModel().apply {
            val config = account.appConfig
            deviceType = account.type
            configId = config.id
            createdAt = config.createdAt
            updatedAt = config.updatedAt
            code = config.code
            title = config.title
            // This Json leaves encodeDefaults off, so a property equal to its declared default is
            // not encoded. Such a section is stored as null and rebuilt from that default by
            // toDto.
            val whole = json.encodeToJsonElement(AppConfigEntity.serializer(), config).jsonObject
            sections().forEach { (key, property) -> property.set(whole[key]?.toString()) }
        }
    }
}
