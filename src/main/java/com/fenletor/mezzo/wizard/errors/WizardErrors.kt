package com.fenletor.mezzo.wizard.errors

/** The hub already has an admin on the cloud: this user can only ask to join. */
class AdminOnSphereAlreadyExistError : Exception("Admin on Sphere already exists")

/** The hub itself already has an admin, so it must be reset first. */
class AdminOnHubAlreadyExistError : Exception("Admin on Hub already exists")

/** The hub needs the Mezzo app, not this one. */
class MezzoAppRequiredError : Exception("Mezzo App is required for this device")

/** No hub answered on the home network; [tryWireless] says the Wi-Fi way may still work. */
class DeviceNotFoundInLanError(message: String?, val tryWireless: Boolean) : Exception(message)
