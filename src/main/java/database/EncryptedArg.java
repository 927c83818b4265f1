package database;

import java.util.List;

import app.background.Core;
import app.background.Feature;
import crypto.StringCipher;

/**
 * It is wrap the selectionArgs and whereArgs which will be used to create {@link QueryTask Query} and {@link DeleteTask Delete} tasks.
 **/
public final class EncryptedArg {

    /**
     * One bound argument. The crypto mode is captured at construction, as in ContentBuilder.
     */
    public final String value;

    public final boolean encryptionEnabled;
    public final boolean noEncrypt;

    public EncryptedArg(String value, boolean noEncrypt) {
        this.value = value;
        this.noEncrypt = noEncrypt;
        Core.getInstance();
        this.encryptionEnabled = Core.getCryptoMode() == Feature.CryptoMode.ENABLED;
    }


    /**
     * Encrypts the given list of encrypted arguments.
     *
     * @param whereArgs The arguments which will be encrypted or not.
     * @return An empty array if there are no arguments, otherwise the arguments, each encrypted unless it opts out or encryption is disabled.
     */
    public static String[] toSelectionArgs(List<EncryptedArg> whereArgs) {
        // A null list yields an empty array. The array keeps the list's size and order, so each
        // entry lines up with its '?'.
        if (whereArgs != null) {
            String[] args = new String[whereArgs.size()];
            for (int i = 0; i < whereArgs.size(); i++) {
                // A null element leaves a null slot in the array.
                if (whereArgs.get(i) != null) {
                    args[i] = !whereArgs.get(i).noEncrypt && whereArgs.get(i).encryptionEnabled ? StringCipher.encrypt(2, whereArgs.get(i).value) : whereArgs.get(i).value;
                }
            }
            return args;
        }
        return new String[0];
    }
}
