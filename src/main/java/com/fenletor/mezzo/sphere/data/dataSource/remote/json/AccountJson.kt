package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AccountJson(@SerialName("app_config") val appConfig: AppConfigEntity) {
    // Only accounts of supported apps, matched by title or by code, become models
    fun toModel(): AccountEntity? = appConfig.takeIf {
        // Either match suffices. Comparisons are exact and case-sensitive, so a title of "MEZZO"
        // alone is rejected.
        it.title in listOf("Mezzo", "Ness Central") || it.code in listOf("mezzo", "ness_central", "ness_central_gen2")
    }?.let(::AccountEntity)
}
