package com.fenletor.android.mezzo.api.connection.utils;

/**
 * The developer option that fixes the hub's address instead of searching for it.
 */
public interface IStaticAddressSettingsProvider {
    boolean isEnabled();

    String getStaticIp();

    int getStaticPort();
}
