package com.elletra.basicmodule.event

/**
 * Parent of the app's events.
 */
open class BaseEvent
