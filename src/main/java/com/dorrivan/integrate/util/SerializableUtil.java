/*
 * Converts a Serializable object graph to a single-line Base64 string and back, using Java object
 * streams.
 */
package com.dorrivan.integrate.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects as Base64 text, for SharedPreferences.
 */
public class SerializableUtil {
    public static String obj2Str(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources closes and flushes the object stream before toByteArray runs, so
        // the encoded bytes hold the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        // NO_WRAP keeps the text on one line and matches the flag used when decoding.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object str2Obj(String str) throws Exception {
        // Any failure surfaces as an exception: bad Base64, a corrupt stream or an unknown class.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }
}
