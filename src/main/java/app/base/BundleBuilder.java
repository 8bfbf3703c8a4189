/*
 * Wraps one Bundle and lets callers fill it through chained put calls, each of which returns the
 * builder. getBundle and build return that same Bundle instance, so puts made after either call
 * still change what the caller holds.
 */
package app.base;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class BundleBuilder {
    public Bundle bundle;

    /**
     * Writes go straight into the given bundle, so the caller's own Bundle is changed as well.
     */
    public BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * create and newBuilder both start from a new, empty Bundle.
     */
    public static BundleBuilder create() {
        return new BundleBuilder(new Bundle());
    }

    public static BundleBuilder newBuilder() {
        return create();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Bundle build() {
        return bundle;
    }

    /**
     * Puts the value under the bundle type that fits it: String, int, long, boolean, float,
     * double, Bundle, Parcelable or Serializable (enums too). Null is stored as a null String.
     */
    public BundleBuilder put(String key, Object value) {
        // Null is stored through putString, so getString on that key later returns null. Bundle is
        // checked before Parcelable because Bundle is itself Parcelable. Parcelable is checked
        // before Serializable, so an object that is both gets parcelled. Example: put("n", 3)
        // autoboxes to Integer and goes to putInt, while a Short falls through to putSerializable.
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Reached only for objects that are none of the listed types.
            throw new IllegalArgumentException("Unsupported bundle value for " + key + ": " + value.getClass());
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }

    public BundleBuilder putIntArray(String key, int[] value) {
        bundle.putIntArray(key, value);
        return this;
    }

    public BundleBuilder putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }
}
