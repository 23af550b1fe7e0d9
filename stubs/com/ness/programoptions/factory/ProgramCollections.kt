// Stand-in for the maker's absent program-options library (com.ness.programoptions): a small working
// replacement written from its callers in this app.
package com.ness.programoptions.factory

import com.ness.programoptions.model.ProgramOptionDefinition
import com.ness.programoptions.model.ProgramOptionFieldType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** Collections already fetched, by key. */
interface ProgramCollectionCache {
    fun get(key: String): List<ProgramOptionDefinition>?
    fun put(key: String, definitions: List<ProgramOptionDefinition>)
}

class InMemoryProgramCollectionCache : ProgramCollectionCache {
    private val entries = mutableMapOf<String, List<ProgramOptionDefinition>>()

    @Synchronized
    override fun get(key: String): List<ProgramOptionDefinition>? = entries[key]

    @Synchronized
    override fun put(key: String, definitions: List<ProgramOptionDefinition>) {
        entries[key] = definitions
    }
}

/**
 * The factory service that describes each collection of program options:
 * GET {baseUrl}collections/{collection}[?panelId=..] answers {"options": [definition, ...]}.
 */
class ProgramCollectionsApi(
    private val client: OkHttpClient,
    private val baseUrl: String,
    private val authScheme: String,
    private val tokenProvider: () -> String?,
) {
    suspend fun getCollection(collection: String, panelId: String?): List<ProgramOptionDefinition> =
        withContext(Dispatchers.IO) {
            val url = buildString {
                append(baseUrl.trimEnd('/')).append("/collections/").append(collection)
                panelId?.let { append("?panelId=").append(it) }
            }
            val request = Request.Builder().url(url).apply {
                tokenProvider()?.let { header("Authorization", "$authScheme $it") }
            }.build()
            client.newCall(request).execute().use { response ->
                check(response.isSuccessful) { "Collection $collection: HTTP ${response.code}" }
                parse(response.body?.string().orEmpty())
            }
        }

    private fun parse(body: String): List<ProgramOptionDefinition> {
        val options = JSONObject(body).getJSONArray("options")
        return (0 until options.length()).map { i -> options.getJSONObject(i).toDefinition() }
    }

    private fun JSONObject.toDefinition() = ProgramOptionDefinition(
        controllerId = optInt("controllerId"),
        controllerUid = optString("controllerUid"),
        optionNumber = getInt("optionNumber"),
        label = getString("label"),
        type = ProgramOptionFieldType.valueOf(optString("type", "TEXT")),
        defaultValue = optNullableString("defaultValue"),
        values = optJSONArray("values")?.strings().orEmpty(),
        hint = optNullableString("hint"),
        allowSet = optBoolean("allowSet", true),
        allowClear = optBoolean("allowClear", false),
        maxLength = if (has("maxLength") && !isNull("maxLength")) getInt("maxLength") else null,
        sensitive = optBoolean("sensitive", false),
    )

    private fun JSONObject.optNullableString(name: String): String? =
        if (has(name) && !isNull(name)) getString(name) else null

    private fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
}

/** Gives a collection's definitions, from the cache when this user and panel fetched it before. */
class ProgramCollectionRepository(
    private val api: ProgramCollectionsApi,
    private val cache: ProgramCollectionCache,
    private val tokenProvider: () -> String?,
    private val panelIdProvider: () -> String?,
) {
    suspend fun getCollection(collection: String): List<ProgramOptionDefinition> {
        val panelId = panelIdProvider()
        val key = "${tokenProvider().orEmpty()}|${panelId.orEmpty()}|$collection"
        cache.get(key)?.let { return it }
        return api.getCollection(collection, panelId).also { cache.put(key, it) }
    }
}
