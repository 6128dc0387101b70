/*
 * Stand-in for the engagement SDK in-app module's stats key and value types (the in-app module is
 * not served): a view is keyed by a string and holds its stat events.
 */
package com.moengage.inapp.internal.model.stats

internal typealias CampaignViewIdentifier = String

internal typealias ViewStats = List<InAppStatEvent>
