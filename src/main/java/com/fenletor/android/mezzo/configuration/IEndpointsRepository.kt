package com.fenletor.android.mezzo.configuration

import com.fenletor.android.mezzo.model.Endpoint

interface IEndpointsRepository {
    /**
     * The endpoints in use, in server order; the first is the cluster the app talks to.
     */
    fun getEndpoints(): MutableList<Endpoint>
}
