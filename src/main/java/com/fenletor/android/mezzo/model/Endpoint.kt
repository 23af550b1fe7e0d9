/*
 * Holds the cloud clusters read from the endpoints server as rows, one per cluster. Every
 * constructor parameter has a default, which gives the class a no-argument constructor; rows are
 * saved through the DbModel base and read back together by getAll.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A cloud cluster the endpoints server lists: its REST, web, hub and web-socket addresses. */
class Endpoint(
    @Column("name") var name: String = "",
    @Column("api_url") var apiUrl: String = "",
    @Column("admin_url") var adminUrl: String = "",
    @Column("web_url") var webUrl: String = "",
    @Column("unit_url") var unitUrl: String = "",
    @Column("unit_tcp_ip") var unitTcpIp: String = "",
    @Column("unit_tcp_port") var unitTcpPort: Int = 0,
    @Column("unit_udp_ip") var unitUdpIp: String = "",
    @Column("unit_udp_port") var unitUdpPort: Int = 0,
    @Column("unit_tcp_domain") var unitTcpDomain: String = "",
    @Column("unit_udp_domain") var unitUdpDomain: String = "",
    @Column("unit_web_socket") var unitWebSocket: String = "",
    @Column("cloud_web_socket") var cloudWebSocket: String = "",
    @Column("client_id") var clientId: String = "",
    @Column("secret") var secret: String = ""
) : DbModel<Endpoint>() {

    override fun getEntityClass(): Class<Endpoint> = Endpoint::class.java

    /**
     * getAll queries this same URI directly, so rows saved through updateDb are the ones it
     * returns.
     */
    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ENDPOINTS

    /**
     * getAll reads through the shared cupboard instance with no hub filter, so it returns every
     * stored endpoint whatever the current hub is.
     */
    companion object {
        /** Every stored endpoint, oldest first. */
        @JvmStatic
        fun getAll(): List<Endpoint> =
            cupboard.query(MezzoContentProvider.CONTENT_URI_ENDPOINTS, Endpoint::class.java).orderBy("_id").list()
    }
}
