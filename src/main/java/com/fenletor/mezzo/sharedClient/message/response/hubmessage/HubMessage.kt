package com.fenletor.mezzo.sharedClient.message.response.hubmessage

/**
 * A message parsed from the hub, as returned by IHubConnection.receiveMessage.
 */
interface HubMessage
