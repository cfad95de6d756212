package cn.edu.pellazo.lcell.entity;

/**
 * The server's answer to checking a phone verification code when asked to echo it back: whether
 * it matched, and the code to use for the following request.
 */
public class VerifyCodeStatsForResult {
    private boolean success;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }
}
