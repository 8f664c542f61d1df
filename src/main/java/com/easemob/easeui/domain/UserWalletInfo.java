/*
 * Holds the wallet balance as a BigDecimal, which may be null.
 */
package com.easemob.easeui.domain;

import java.math.BigDecimal;

/**
 * The user's wallet.
 */
public class UserWalletInfo {
    private BigDecimal rmbMoney;

    public BigDecimal getRmbMoney() {
        return rmbMoney;
    }
}
