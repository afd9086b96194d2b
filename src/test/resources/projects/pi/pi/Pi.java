/*
 * Computes pi with Machin's formula, 16·arctan(1/5) − 4·arctan(1/239). Each arctan is summed from
 * a fixed number of series terms.
 */
package pi;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Pi {

    public static void main(String[] args) {
        System.out.println(new Pi().approximatePi(40, 24));
    }

    BigDecimal approximatePi(int terms, int digits) {
        BigDecimal pi = arctanOfInverse(5, terms)
                .multiply(BigDecimal.valueOf(16))
                .subtract(arctanOfInverse(239, terms)
                .multiply(BigDecimal.valueOf(4)));
        // Rounding UP moves away from zero, so any dropped nonzero digit raises the last kept
        // digit.
        return pi.setScale(digits, RoundingMode.UP);
    }

    private BigDecimal arctanOfInverse(int x, int terms) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int k = 0; k < terms; k++) {
            // Term k is 1/((2k+1)·x^(2k+1)) at 40 decimal places. For k=0 and x=5 it is 0.2.
            BigDecimal term = BigDecimal.ONE.divide(BigDecimal.valueOf(x)
                    .pow(2 * k + 1).multiply(BigDecimal.valueOf(2 * k + 1)),
                    40, RoundingMode.HALF_EVEN);
            // Even k adds and odd k subtracts, which gives the alternating arctan series.
            if (k % 2 == 0) {
                sum = sum.add(term);
            } else {
                sum = sum.subtract(term);
            }
        }
        return sum;
    }
}
