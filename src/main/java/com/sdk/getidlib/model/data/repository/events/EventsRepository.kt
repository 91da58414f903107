package com.sdk.getidlib.model.data.repository.events

import android.util.Log
import com.sdk.getidlib.model.data.repository.setup.SetupRepository

/**
 * Stand-in for the analytics service: AppService has no events endpoint, so each event is only
 * logged, with the session id.
 */
class EventsRepository(private val setupRepository: SetupRepository) {
    fun sendCommonEvent(name: String) {
        Log.i(TAG, "$name, session ${setupRepository.sessionId}")
    }

    companion object {
        const val TAG = "GetIdEvents"
    }
}
