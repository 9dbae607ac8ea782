/*
 * Splits the SDK text on ';' and keeps only the resultStatus and result fields. A part not shaped
 * like key={value} is skipped, and a null input leaves both fields null.
 */
package com.solvavo.res.alipay;

/**
 * A payment SDK result, "resultStatus={9000};memo={...};result={...}": 9000 paid, 8000 being
 * confirmed, anything else failed.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int start = part.indexOf("={");
			// start > 0 demands a nonempty key; for example, resultStatus={9000} gives the key
			// resultStatus and the value 9000.
			if (start > 0 && part.endsWith("}")) {
				String key = part.substring(0, start);
				String value = part.substring(start + 2, part.length() - 1);
				if (key.equals("resultStatus")) {
					resultStatus = value;
				} else if (key.equals("result")) {
					result = value;
				}
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
