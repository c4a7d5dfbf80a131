/*
 * Splits the raw text on ";" and, for each known piece, strips the key and the braces around its
 * value.
 */
package unnamed;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, parsed from its "resultStatus={..};memo={..};result={..}"
 * text (the memo is not kept). A null or unreadable text leaves every part null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // A piece without the exact "key={" start and "}" end yields null; for example,
        // "resultStatus=9000" gives null.
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        // For example, "resultStatus={9000}" yields "9000".
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 9000 paid, 8000 still being confirmed, anything else not paid.
     */
    public String getResultMessage() {
        if ("9000".equals(resultStatus)) {
            return "支付成功";
        } else if ("8000".equals(resultStatus)) {
            return "支付结果确认中";
        } else {
            return "支付失败";
        }
    }

    public String getResultInfo() {
        return result;
    }
}
