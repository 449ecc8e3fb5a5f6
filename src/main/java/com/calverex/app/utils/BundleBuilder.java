/*
 * Fluent wrapper around an Android Bundle: each add method stores one value under a key and
 * returns the same builder, so calls can be chained and finished with get() or build(). Every
 * method writes to and returns the one Bundle held in mBundle.
 */
package com.calverex.app.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleBuilder {

    /**
     * Either the Bundle handed to the constructor or a fresh one; it is never replaced after
     * construction.
     */
    private final Bundle mBundle;

    public BundleBuilder() {
        this(null);
    }

    /**
     * A non-null bundle is wrapped rather than copied, so every add call writes straight into the
     * caller's Bundle. A null argument, which the no-argument constructor passes, starts an empty
     * Bundle.
     */
    public BundleBuilder(Bundle bundle){
        if(bundle == null){
            mBundle = new Bundle();
        } else {
            mBundle = bundle;
        }
    }

    public final BundleBuilder addString(String key, String value){
        mBundle.putString(key, value);
        return this;
    }

    public final BundleBuilder addStringArray(String key, String[] value){
        mBundle.putStringArray(key, value);
        return this;
    }

    public final BundleBuilder addSerializable(String key, Serializable value){
        mBundle.putSerializable(key, value);
        return this;
    }

    public final BundleBuilder addInt(String key, int value){
        mBundle.putInt(key, value);
        return this;
    }

    public final BundleBuilder addLong(String key, long value){
        mBundle.putLong(key, value);
        return this;
    }

    public final BundleBuilder addParcelableArrayList(String key, ArrayList<? extends Parcelable> value){
        mBundle.putParcelableArrayList(key, value);
        return this;
    }
    
    public BundleBuilder addBoolean(String key, boolean value){
        mBundle.putBoolean( key,  value);
        return this;
    }

    /**
     * get() and build() return the same instance, so add calls made after either of them still
     * change the Bundle already returned.
     */
    public final Bundle get() {
        return mBundle;
    }

    public final Bundle build() {
        return mBundle;
    }

}
