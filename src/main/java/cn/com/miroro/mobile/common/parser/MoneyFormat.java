/*
 * Money helpers: a checkout rounding rule, a tolerance compare and three ways of formatting to two
 * decimals.
 */
package cn.com.miroro.mobile.common.parser;

import java.math.BigDecimal;

public class MoneyFormat {
    
	public static BigDecimal roundToCheckoutRule(BigDecimal amount) {
	    if (amount == null) {
		throw new IllegalArgumentException(
			"the amount for formatWalmartCheckoutRule is illegal!");
	    }
	    BigDecimal threshold1 = new BigDecimal( "0.01" );
	    BigDecimal threshold2 = new BigDecimal( "0.09" );
	    // Both steps truncate toward zero: 12.319 gives 12.31, then 12.3. A last digit of 1 drops
	    // to 0, so 12.31 becomes 12.30, and a last digit of 9 rises, so 12.39 becomes 12.40.
	    BigDecimal amountTemp1 = amount.divide( BigDecimal.ONE,2,BigDecimal.ROUND_DOWN);
	    BigDecimal amountTemp2 = amountTemp1.divide( BigDecimal.ONE,1,BigDecimal.ROUND_DOWN);
	    if(amountTemp1.subtract( amountTemp2 ).compareTo( threshold1 ) == 0 ){
		amountTemp1=amountTemp1.subtract( threshold1 );
	    }else if(amountTemp1.subtract( amountTemp2 ).compareTo( threshold2 ) == 0 ){   
		amountTemp1=amountTemp1.add( threshold1 );
	    }
	    return amountTemp1;
	}

	public static boolean isApproximatelyEqual(double src, double dest) {
		// Differences in the open interval of plus or minus 0.000001 count as equal.
		return src - dest > -0.000001 && src - dest < 0.000001;
	}

	public static String formatMoney(double src) {
		// Values near zero print as "0.00", so a tiny negative never shows as "-0.00".
		if (!isApproximatelyEqual(src, 0)){
			return String.format("%.2f", src);
		}
		return "0.00";
	}

	public static String formatRounded(double d) {
		// String.valueOf avoids the binary expansion of the double; digits are truncated, so 2.999
		// gives "2.99".
		return String.valueOf(new BigDecimal(String.valueOf(d)).divide(
				new BigDecimal("1"), 2, BigDecimal.ROUND_DOWN));
	}

	public static String formatPlain(BigDecimal num) {
		// Half-up rounding, so 2.345 gives "2.35"; toPlainString avoids exponent notation.
		return num.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
