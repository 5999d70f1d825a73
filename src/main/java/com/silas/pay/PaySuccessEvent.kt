package com.silas.pay

/**
 * Posted when a payment has gone through.
 */
class PaySuccessEvent
