package com.unicom.unicomallsmspayment;

/**
 * Implemented by the game: code 0 paid, 1 not paid, with the text.
 */
public interface PaymentListener {
	void paymentResult(int code, String msg);
}
