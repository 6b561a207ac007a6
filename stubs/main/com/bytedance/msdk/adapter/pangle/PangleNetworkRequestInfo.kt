// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.adapter.pangle

/**
 * Fallback network app id and slot id handed to a splash load.
 */
class PangleNetworkRequestInfo(internal val appId: String, internal val slotId: String)
