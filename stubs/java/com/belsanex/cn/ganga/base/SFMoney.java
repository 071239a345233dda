// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

/** An amount of RMB held in fen. */
public class SFMoney {
    private static final BigDecimal FEN_PER_YUAN = new BigDecimal(100);
    private final BigDecimal fen;

    private SFMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static SFMoney createFromRMBFen(BigDecimal fen) {
        return new SFMoney(fen);
    }

    public SFMoney multiply(BigDecimal count) {
        return new SFMoney(fen.multiply(count));
    }

    /** Plain division: 600 fen gives 6, 650 fen gives 6.5. */
    public BigDecimal valueOfRMBYuan() {
        return fen.divide(FEN_PER_YUAN);
    }
}
