/*
 * Builds a new amount format on each call.
 */
package jalralio.system;

import java.text.DecimalFormat;

/**
 * Formatos de moneda del sistema.
 */
public class CurrencySystem {
	/**
	 * Formato simple para montos: miles agrupados y dos decimales, sin símbolo de moneda.
	 * @return DecimalFormat
	 */
	public static DecimalFormat getSimpleDecimalFormat() {
		// For example, 1234.5 gives 1,234.50, using the default locale's separators.
		return new DecimalFormat("#,##0.00");
	}
}
