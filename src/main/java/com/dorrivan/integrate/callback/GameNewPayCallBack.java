package com.dorrivan.integrate.callback;

/**
 * The game's pay results: the order id first, then one outcome.
 */
public interface GameNewPayCallBack {
    void payTransactionId(String transactionId);

    void paySuccess();

    void payFail();

    void payCancel();
}
