/*
 * Posted when an email or a phone number was bound to the account (or an email has to be bound
 * first, bindRequired). Email and phone are each null when the event is about the other one.
 */
package com.peldavan.mobile.eventbus;

public class EmailBindEvent {
    private String email;
    private String phone;
    private boolean bindRequired;

    public EmailBindEvent(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    public EmailBindEvent(String email, boolean bindRequired) {
        this.email = email;
        this.bindRequired = bindRequired;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return phone;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public boolean isBindRequired() {
        return bindRequired;
    }

    /**
     * A bind succeeded when it carries the bound email.
     */
    public boolean isSuccess() {
        return email != null && email.length() > 0;
    }
}
