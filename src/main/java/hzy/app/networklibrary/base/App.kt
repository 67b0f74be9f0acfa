/*
 * Subclassable Application that stores itself in a static field once created, so code without an
 * activity can get a Context. It also starts LitePal.
 */
package hzy.app.networklibrary.base

import android.app.Application
import android.content.Context
import org.litepal.LitePal

/**
 * Application base of the apps: keeps the application context for code that has no activity at
 * hand (App.instance()) and opens the local database.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Stored before LitePal starts, so the context is ready from the start of onCreate. Until
        // onCreate runs, instance() throws IllegalStateException instead of returning null.
        app = this
        LitePal.initialize(this)
    }

    companion object {
        private var app: App? = null

        /**
         * The application context.
         */
        fun instance(): Context {
            return app ?: throw IllegalStateException("App is not created yet")
        }
    }
}
