package com.dallerio.nstore;

/**
 * Listener type of PaymentActivity.iNaverPayListener.
 */
public interface INaverPayListener {
}
