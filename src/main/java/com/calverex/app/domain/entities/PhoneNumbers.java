/*
 * Serializable value object holding a main and a mobile phone number. Copying, equality and
 * hashing all use both fields, and a null field equals only another null.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class PhoneNumbers implements Serializable, Cloneable {
    private String main;
    private String mobile;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public PhoneNumbers clone() {
        PhoneNumbers pn = new PhoneNumbers();
        pn.main = main;
        pn.mobile = mobile;

        return pn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneNumbers)) return false;

        PhoneNumbers that = (PhoneNumbers) o;

        if (main != null ? !main.equals(that.main) : that.main != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = main != null ? main.hashCode() : 0;
        // Uses the usual 31-multiplier combination: for example, main null with mobile m gives
        // m.hashCode().
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        return result;
    }

}
