/*
 * Holds one mobile number, set only through the constructor and exposed through a getter.
 */
package com.calverex.app.domain.entities;

public class UserPhone {
    private String mobile;

    public UserPhone(String mobileNumber){
        this.mobile = mobileNumber;
    }

    public String getMobile() {
        return mobile;
    }
}
