/*
 * A messaging service with no behaviour of its own; everything it does comes from
 * BaseMessagingService.
 */
package it.Bratatix.calcoliilluminotecnici

import android.annotation.SuppressLint

import app.topic.BaseMessagingService

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MyFirebaseMessagingService : BaseMessagingService()
