/*
 * Declares a field-less event type derived from BaseEvent.
 */
package com.elletra.basicmodule.event

class HistoryAddEvent : BaseEvent()
