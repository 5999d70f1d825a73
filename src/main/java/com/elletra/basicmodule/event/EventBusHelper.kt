/*
 * Each method forwards to EventBus.getDefault(), so all posts and subscribers that go through it
 * meet on one bus.
 */
package com.elletra.basicmodule.event

import org.greenrobot.eventbus.EventBus

/**
 * The app's events go through EventBus's default bus.
 */
object EventBusHelper {
    fun post(event: Any) = EventBus.getDefault().post(event)

    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun isRegistered(subscriber: Any): Boolean = EventBus.getDefault().isRegistered(subscriber)
}
