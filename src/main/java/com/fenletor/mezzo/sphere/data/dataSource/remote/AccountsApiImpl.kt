/*
 * Loads the account list through the injected Ktor client and decodes the body as AccountListJson,
 * then turns each entry into an AccountEntity with toModel.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote

import com.fenletor.mezzo.sphere.API_HEADER_TAG
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AccountListJson
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.HttpHeaders
import io.ktor.http.encodedPath

internal class AccountsApiImpl(private val client: HttpClient) : AccountsApi {

    /**
     * mapNotNull drops entries whose app is unsupported, so the list can come back shorter than
     * the response, or empty.
     */
    override suspend fun fetchAll(): List<AccountEntity> = client.get {
        url {
            encodedPath = "/api/accounts"
            header(HttpHeaders.UserAgent, API_HEADER_TAG)
            parameter("only", "app_config")
        }
    }.body<AccountListJson>().accounts.mapNotNull { it.toModel() }
}
