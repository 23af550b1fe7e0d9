/*
 * Decodes the response object whose accounts array holds AccountJson entries.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
internal class AccountListJson private constructor(val accounts: List<AccountJson>)
