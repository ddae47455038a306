/*
 * Saves one Serializable value to a named file in the app's internal files directory with Java
 * object serialization, and reads it back as a plain Object. Neither method throws or reports
 * failure: bad arguments and any I/O or serialization error end quietly, so a null read means the
 * file is missing or unreadable, or the arguments were empty.
 */
package com.quaratix.android.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheUtils {

    private static final String logTag = CacheUtils.class.getSimpleName();

    public static <T extends Serializable> void writeToFile(Context context, T data, String filename) {
        if ((context == null)
                || (data == null) || (TextUtils.isEmpty(filename))) {
            return;
        }

        File file = new File(context.getFilesDir(), filename);

        // Any earlier file of that name is deleted before the new one is written.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        ObjectOutputStream os = null;

        try {
            fos = new FileOutputStream(file);
            os = new ObjectOutputStream(fos);

            os.writeObject(data);
            os.flush();


        } catch (Exception exception) {
        } finally {
            try {
                fos.close();
                os.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * The caller must cast the result to the type that was written, reading under the same
     * filename it was written with.
     */
    public static Object readFromFile(Context context, String filename) {
        Object data = null;

        if ((context == null) || (TextUtils.isEmpty(filename))) {
            return null;
        }

        File file = new File(context.getFilesDir(), filename);

        if (file.exists()) {
            InputStream fis = null;
            ObjectInputStream is = null;

            try {
                fis = new FileInputStream(file);
                is = new ObjectInputStream(fis);

                data = is.readObject();

            } catch (Exception exception) {
            } finally {
                try {
                    fis.close();
                    is.close();
                } catch (IOException | NullPointerException exception) {
                }
            }
        }
        return data;
    }
}
