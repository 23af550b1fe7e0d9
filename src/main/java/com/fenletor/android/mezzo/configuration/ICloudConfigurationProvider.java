package com.fenletor.android.mezzo.configuration;

/**
 * Addresses and OAuth client of the cloud cluster the app uses.
 */
public interface ICloudConfigurationProvider {

    /** Base URL of the REST API, ending with "/". */
    String getCloudUrl();

    /** Base URL of the cloud's web pages, without a trailing "/". */
    String getWebViewUrl();

    /** Web socket the hub commands are relayed through (UnitConnection). */
    String getUnitWebSocketUrl();

    /** Web socket of the cloud's channels (hub activation, user requests). */
    String getCloudWebSocketUrl();

    String getClientId();

    String getClientSecret();
}
