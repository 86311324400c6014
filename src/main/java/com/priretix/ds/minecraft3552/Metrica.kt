/*
 * Application class that, when the process starts, activates YandexMetrica with a config built
 * from an API key and enables automatic tracking of activity lifecycles.
 */
package com.priretix.ds.minecraft3552

import android.app.Application

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class Metrica : Application() {
    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000")
                .build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }

}
