package cn.edu.pellazo.lcell.entity;

/**
 * The server's answer to checking a phone verification code.
 */
public class VerifyCodeStatus {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
