package com.fenletor.android.mezzo.configuration

import com.fenletor.android.mezzo.model.Endpoint

/**
 * The endpoints in use. Each endpoint added from the server is also stored, where
 * [Endpoint.getAll] finds it on the next start.
 */
class EndpointsRepository : IEndpointsRepository {

    private val endpoints = object : ArrayList<Endpoint>() {
        override fun add(element: Endpoint): Boolean {
            element.saveNewEntity()
            return super.add(element)
        }
    }

    override fun getEndpoints(): MutableList<Endpoint> = endpoints
}
