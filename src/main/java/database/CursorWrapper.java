/*
 * Wraps a Cursor so that getString and the numeric getters decrypt each value with StringCipher
 * before returning it, while navigation, metadata, observer and blob calls pass straight through
 * to the wrapped cursor. The numeric getters read the column as a string, decrypt it and parse it.
 * A null result or unparseable text becomes zero rather than an exception.
 */
package database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import crypto.StringCipher;

public final class CursorWrapper implements Cursor {

    /**
     * Every method forwards to this cursor, and the constructor does not check it, so it must be
     * non-null.
     */
    public final Cursor cursor;

    /**
     * wraps given cursor.
     *
     * @param cursor The cursor.
     */
    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() {
        // Closing the wrapper closes the wrapped cursor; the tasks that create wrappers return
        // them open, leaving this call to whoever receives them.
        cursor.close();
    }

    @Override
    public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
        cursor.copyStringToBuffer(i, charArrayBuffer);
    }

    @Override
    public void deactivate() {
        cursor.deactivate();
    }

    @Override
    public byte[] getBlob(int i) {
        // Blobs come back exactly as stored, without decryption, unlike strings and numbers.
        return cursor.getBlob(i);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String s) {
        return cursor.getColumnIndex(s);
    }

    @Override
    public int getColumnIndexOrThrow(String s) throws IllegalArgumentException {
        return cursor.getColumnIndexOrThrow(s);
    }

    @Override
    public String getColumnName(int i) {
        return cursor.getColumnName(i);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(int i) {
        // Worked example: text that decrypts to "12.5" yields 12.5 here, but 0 from getInt and
        // getLong, because their parsers reject the decimal point and the NumberFormatException is
        // mapped to zero.
        String decryptedValue = StringCipher.decrypt(2, cursor.getString(i));
        // Null after decryption becomes 0.0, so a read cannot tell a missing value from a stored
        // zero.
        if (decryptedValue == null) return 0.0;
        double d;
        try {
            d = Double.parseDouble(decryptedValue);
        } catch (NumberFormatException e) {
            d = 0.0;
        }
        return d;
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public float getFloat(int i) {
        String decryptedValue = StringCipher.decrypt(2, cursor.getString(i));
        if (decryptedValue == null) return 0.0f;
        float f;
        try {
            f = Float.parseFloat(decryptedValue);
        } catch (NumberFormatException e) {
            f = 0.0f;
        }
        return f;
    }

    @Override
    public int getInt(int i) {
        String decryptedValue = StringCipher.decrypt(2, cursor.getString(i));
        if (decryptedValue == null) return 0;
        int j;
        try {
            // Values outside the int range also fail to parse: "3000000000" gives 0 here but
            // 3000000000 from getLong.
            j = Integer.parseInt(decryptedValue);
        } catch (NumberFormatException e) {
            j = 0;
        }
        return j;
    }

    @Override
    public long getLong(int i) {
        String decryptedValue = StringCipher.decrypt(2, cursor.getString(i));
        if (decryptedValue == null) return 0L;
        long l;
        try {
            // Long parsing accepts only an optional sign and digits, so "7.0" still maps to 0L.
            l = Long.parseLong(decryptedValue);
        } catch (NumberFormatException e) {
            l = 0L;
        }
        return l;
    }

    @Override
    public Uri getNotificationUri() {
        return cursor.getNotificationUri();
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public short getShort(int i) {
        String decryptedValue = StringCipher.decrypt(2, cursor.getString(i));
        if (decryptedValue == null) return 0;
        short s;
        try {
            // The short range is -32768 to 32767, so "40000" fails to parse here and returns 0.
            s = Short.parseShort(decryptedValue);
        } catch (NumberFormatException e) {
            s = 0;
        }
        return s;
    }

    @Override
    public String getString(int i) {
        // This is the only getter that can return null, because it hands back whatever decryption
        // yields with no default.
        return StringCipher.decrypt(2, cursor.getString(i));
    }

    @Override
    public int getType(int i) {
        // Reports the type SQLite holds for the stored value, which says nothing about what the
        // decrypted text contains.
        return cursor.getType(i);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(int i) {
        // Tests the stored value, so it says nothing about what decrypting that value would
        // return.
        return cursor.isNull(i);
    }

    @Override
    public boolean move(int i) {
        return cursor.move(i);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int i) {
        return cursor.moveToPosition(i);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver contentObserver) {
        cursor.registerContentObserver(contentObserver);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver
                                                dataSetObserver) {
        cursor.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean requery() {
        return cursor.requery();
    }

    @Override
    public Bundle respond(Bundle bundle) {
        return cursor.respond(bundle);
    }

    @Override
    public void setExtras(Bundle bundle) {
        cursor.setExtras(bundle);
    }

    @Override
    public void setNotificationUri(ContentResolver contentResolver, Uri uri) {
        cursor.setNotificationUri(contentResolver, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver contentObserver) {
        cursor.unregisterContentObserver(contentObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        cursor.unregisterDataSetObserver(dataSetObserver);
    }
}
