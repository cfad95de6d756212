package cn.edu.pellazo.lcell.entity;

/**
 * The body of a 400 reply to registering or binding a phone: the message for each field that
 * failed, e.g. {"validation":{"phone":"..."}}.
 */
public class RegisterInfo {
    private Validation validation;

    public Validation getValidation() {
        return validation;
    }

    public static class Validation {
        private String phone;
        private String password;
        private String code;

        public String getPhone() {
            return phone;
        }

        public String getPassword() {
            return password;
        }

        public String getCode() {
            return code;
        }
    }
}
