package com.fenletor.android.mezzo.configuration;

/**
 * The app's configuration: the cloud it talks to, its look, and the Z-Wave mock switch. Declared
 * in Java so that callers may read each part as a property or through its getter.
 */
public interface IConfigurationProvider extends IZwaveMockConfigurationHolder {

    ICloudConfigurationProvider getCloudConfiguration();

    IGuiConfigurationProvider getGuiConfiguration();
}
