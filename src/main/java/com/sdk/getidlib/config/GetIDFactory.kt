/*
 * Holds one instance per class of the preferences, each repository and the presenter in a map
 * keyed by class, building each on its first read. Repositories that need another read it through
 * the same getters, so SetupRepository is built first when EventsRepository or
 * DocumentTypeRepository is asked for. getPresenter must run before any other getter, because it
 * sets the context that AppPreferences is built from. onDestroy empties the map, so the next read
 * of any getter builds a fresh instance.
 */
package com.sdk.getidlib.config

import android.content.Context
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.consent.ConsentRepository
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.events.EventsRepository
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.liveness.LivenessRepository
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.data.repository.thank_you.ThankYouRepository
import com.sdk.getidlib.model.data.repository.video_recording.VideoRecordingRepository
import com.sdk.getidlib.presentation.activity.GetIdPresenter

/**
 * Creates the preferences, the repositories and the presenter once and shares them, until
 * onDestroy drops them all.
 */
object GetIDFactory {
    /**
     * Set only by getPresenter; reading it, or building AppPreferences, before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set
    private val instances = mutableMapOf<Class<*>, Any>()

    /**
     * Returns the cached instance for T's class, else runs create and caches the result; the cast
     * holds because each key only ever maps to an instance of its own class.
     */
    private inline fun <reified T : Any> shared(create: () -> T) =
        instances.getOrPut(T::class.java, create) as T

    val appPreferences get() = shared { AppPreferences(context) }
    val setupRepository get() = shared { SetupRepository(appPreferences) }
    val eventsRepository get() = shared { EventsRepository(setupRepository) }
    val consentRepository get() = shared { ConsentRepository() }
    val flowRepository get() = shared { FlowRepository() }
    val livenessRepository get() = shared { LivenessRepository() }
    val photoRepository get() = shared { PhotoRepository() }
    val videoRecordingRepository get() = shared { VideoRecordingRepository() }
    val formRepository get() = shared { FormRepository() }
    val documentTypeRepository get() = shared { DocumentTypeRepository(setupRepository) }
    val thankYouRepository get() = shared { ThankYouRepository() }

    fun getPresenter(context: Context): GetIdPresenter {
        // Keeps the application context rather than the activity, so the shared objects never hold
        // a finished activity.
        this.context = context.applicationContext
        return shared {
            GetIdPresenter(
                setupRepository,
                consentRepository,
                flowRepository,
                livenessRepository,
                photoRepository,
                videoRecordingRepository,
                formRepository,
                documentTypeRepository,
                thankYouRepository,
                appPreferences
            )
        }
    }

    /**
     * Later reads create new instances; objects already handed out keep their old references.
     */
    fun onDestroy() = instances.clear()
}
