/*
 * Saves and loads one object at a time in a file in the app's private storage, using Java
 * serialization. writeObjectToFile and readObjectFromFile report failures only to the log and
 * never throw them to the caller. saveUser and loadCurrentUser use both methods on the same fixed
 * file name, so a saved User can be read back later.
 */
package shop.development.app.mobilehero.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import shop.development.app.mobilehero.moduls.models.User;

public class LocalPersistence {
    public static final String TAG = LocalPersistence.class.getSimpleName();

    /**
     * MODE_PRIVATE opens the file for overwrite, so each call replaces the whole file with the one
     * serialized object; an IOException is printed and the caller cannot tell the write failed.
     */
    public static void writeObjectToFile(Context context, Object object, String filename) {
        ObjectOutputStream objectOut = null;
        try {
            FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(object);
            // Asks the system to push the bytes written so far to storage before the stream is
            // closed.
            fileOut.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException e) {
                    Log.d(TAG, "witeObjectToFile: ");
                }
            }
        }
    }

    /**
     * Returns null if the file is missing, on any I/O error, and when the stored class cannot be
     * found, so null means both "nothing saved" and "read failed".
     */
    public static Object readObjectFromFile(Context context, String filename) {
        ObjectInputStream objectIn = null;
        FileInputStream fileIn = null;
        Object object = null;
        try {
            fileIn = context.getApplicationContext().openFileInput(filename);
            objectIn = new ObjectInputStream(fileIn);
            object = objectIn.readObject();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "readObjectFromFile: ", e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "readObjectFromFile: ", e);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "readObjectFromFile: ", e);
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream under it, so fileIn is
            // closed directly only when the wrapper was never built.
            try {
                if (objectIn != null) {
                    objectIn.close();
                } else if (fileIn != null) {
                    fileIn.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return object;
    }

    public static void saveUser(Context context, User user) {
        LocalPersistence.writeObjectToFile(context, user, "local_curr_user");
    }

    /**
     * A stored object that is not a User makes this cast throw ClassCastException, while a null
     * result from a failed read passes through as null.
     */
    public static User loadCurrentUser(Context context) {
        return (User) LocalPersistence.readObjectFromFile(context, "local_curr_user");
    }
}
