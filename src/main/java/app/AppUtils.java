/*
 * Collects unrelated static helpers: string concatenation shortcuts, size sums built around
 * protobuf-style length helpers, mappings between int codes and names for log levels, feature
 * statuses and availability, and in-place margin setters for views. Several helpers mirror each
 * other. statusName and parseFeatureStatus share the codes 1 to 5. parseLogLevel and logLevelKey
 * share the codes 1 to 6. logLevelName, logLevelPriority and isLevelEnabled share a separate 1 to
 * 5 scale, so the same number means different levels depending on which group a caller uses.
 */
package app;

import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.f0_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.drive.zzjr;
import com.google.android.gms.internal.gtm.zzuq;
import com.google.android.gms.internal.play_billing.zzee;
import com.google.android.recaptcha.internal.zzhh;
import com.google.protobuf.CodedOutputStream;
import com.instabug.library.model.State;

import logging.LevelLogger;

import prefs.PreferenceStore;

import render.frames.Scopes;

import java.util.ArrayList;
import java.util.List;

import widget.MarginTarget;

public final class AppUtils {
    /**
     * The fragment is appended through its toString, so a null fragment yields the text "null". A
     * null str throws NullPointerException in the StringBuilder constructor, as in the other
     * helpers built on new StringBuilder(str).
     */
    public static String appendFragment(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String concatFour(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    /**
     * Appends to the caller's builder, so sb keeps the added text after the call. The returned
     * string is the builder's whole content, not only the new part. Example: sb holding "row "
     * with i 3 and c ':' returns "row 3:".
     */
    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a string so callers can keep appending to it.
     */
    public static StringBuilder newBuilderIntString(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder concatFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static void throwUnsupported(int i, int i2, Class<?> cls) {
        throw null;
    }

    public static void throwNullValue(Object obj) {
        throw null;
    }

    /**
     * Sum of i2, i3 and whatever zzee.zzx reports for i; only i passes through the helper, and the
     * other two are added unchanged.
     */
    public static int computeTagSize(int i, int i2, int i3) {
        return i2 + zzee.zzx(i) + i3;
    }

    /**
     * computeUInt32SizeNoTag gives the byte count of i as an unsigned varint, seven bits per byte.
     * For example, i = 300 takes 2 bytes, so computeUIntSize(300, 1, 2, 3) returns 8. A negative i
     * counts as a large unsigned value and takes 5 bytes.
     */
    public static int computeUIntSize(int i, int i2, int i3, int i4) {
        return i2 + i3 + i4 + CodedOutputStream.computeUInt32SizeNoTag(i);
    }

    public static int computeZigZagSize(int i, int i2, int i3) {
        return i2 + zzhh.zzy(i) + i3;
    }

    /**
     * Codes 1 to 5 match parseFeatureStatus, so statusName(parseFeatureStatus(s)) returns s for
     * each of the five names; any other code throws.
     */
    public static String statusName(int status) {
        switch(status) {
            case 1:
                return "Open";
            case 2:
                return "Planned";
            case 3:
                return "InProgress";
            case 4:
                return "Completed";
            case 5:
                return "MaybeLater";
            default:
                throw null;
        }
    }

    /**
     * Unlike typeKey, an unknown code does not throw but yields the four-letter text "null".
     */
    public static String availabilityName(int type) {
        switch(type) {
            case 1:
                return "BUTTON";
            case 2:
                return "NOT_AVAILABLE";
            default:
                return "null";
        }
    }

    /**
     * Uses the 1 to 5 scale of logLevelPriority, not the 1 to 6 scale of parseLogLevel and
     * logLevelKey. Code 1 here is "ERROR", while parseLogLevel returns 1 for "V".
     */
    public static String logLevelName(int level) {
        switch(level) {
            case 1:
                return "ERROR";
            case 2:
                return "WARN";
            case 3:
                return "INFO";
            case 4:
                return "DEBUG";
            case 5:
                return "TRACE";
            default:
                return "null";
        }
    }

    /**
     * Matching is exact and case-sensitive, so "v" or "Wtf" fail with IllegalArgumentException,
     * and null fails first with NullPointerException. Each result maps back through logLevelKey to
     * the lowercase form: "WTF" gives 6, and logLevelKey(6) gives "wtf".
     */
    public static int parseLogLevel(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("V")) {
            return 1;
        }
        if (str.equals("D")) {
            return 2;
        }
        if (str.equals("I")) {
            return 3;
        }
        if (str.equals("E")) {
            return 4;
        }
        if (str.equals("W")) {
            return 5;
        }
        if (str.equals("WTF")) {
            return 6;
        }
        throw new IllegalArgumentException("No enum constant com.instabug.library.logging.InstabugLog.g.".concat(str));
    }

    /**
     * Inverse of statusName over codes 1 to 5; names must match exactly, including case.
     */
    public static int parseFeatureStatus(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        }
        if (str.equals("Open")) {
            return 1;
        }
        if (str.equals("Planned")) {
            return 2;
        }
        if (str.equals("InProgress")) {
            return 3;
        }
        if (str.equals("Completed")) {
            return 4;
        }
        if (str.equals("MaybeLater")) {
            return 5;
        }
        throw new IllegalArgumentException("No enum constant com.instabug.featuresrequest.models.b.a.".concat(str));
    }

    /**
     * Always reads in the Scopes.DEFAULT scope, so a value stored under another scope is not seen
     * here.
     */
    public static String readPreference(PreferenceStore store, String str) {
        return store.read(Scopes.DEFAULT, str);
    }

    /**
     * Converts the code to a priority with logLevelPriority, then asks the logger about that
     * priority. Example: i = 3 gives priority 20 and returns isInfoEnabled; i = 1 gives 40 and
     * returns isErrorEnabled.
     */
    public static boolean isLevelEnabled(LevelLogger logger, int i) {
        switch(logLevelPriority(i)) {
            case 0:
                return logger.isTraceEnabled();
            case 10:
                return logger.isDebugEnabled();
            case 20:
                return logger.isInfoEnabled();
            case 30:
                return logger.isWarnEnabled();
            case 40:
                return logger.isErrorEnabled();
            default:
                // The message names the level through logLevelName, which shares this method's
                // code scale.
                throw new IllegalArgumentException("Level [" + logLevelName(i) + "] not recognized.");
        }
    }

    /**
     * The margin setters below share one pattern. The target is cast to View, so a target that is
     * not a View fails with ClassCastException. Layout params without margins fail with
     * IllegalStateException. The untouched margins are copied back unchanged, and the params are
     * set again. This one replaces only the bottom margin.
     */
    public static void setMarginBottom(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, i);
        // Setting the same params object again makes the view request a new layout; editing the
        // fields alone would not.
        view.setLayoutParams(marginLayoutParams);
    }

    public static void setMarginStart(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // When f0_2.e_2.d returns 0, the right margin takes the value; for any other result, the
        // left margin does.
        if (f0_2.e_2.d(view) == 0) {
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, i, marginLayoutParams.bottomMargin);
        } else {
            marginLayoutParams.setMargins(i, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
        view.setLayoutParams(marginLayoutParams);
    }

    public static void setMarginLeft(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(i, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    public static void setMarginRight(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, i, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    public static void setMarginEnd(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // The reverse test from setMarginStart: a result of 1 sends the value to the right margin,
        // anything else to the left.
        if (f0_2.e_2.d(view) == 1) {
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, i, marginLayoutParams.bottomMargin);
        } else {
            marginLayoutParams.setMargins(i, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
        view.setLayoutParams(marginLayoutParams);
    }

    public static void setMarginTop(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, i, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * All four sides get the same value, e.g. i = 8 gives margins 8, 8, 8, 8.
     */
    public static void setMarginAll(MarginTarget target, int i) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(i, i, i, i);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Arguments follow setMargins order: left, top, right, bottom.
     */
    public static void setMarginRect(MarginTarget target, int i, int i2, int i3, int i4) {
        View view = (View) target;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalStateException("Invalid layoutParams. Unable to set margin.");
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(i, i2, i3, i4);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Same codes as availabilityName, but in lowercase, hyphenated form; unlike it, an unknown
     * code throws.
     */
    public static String typeKey(int type) {
        switch(type) {
            case 1:
                return "button";
            case 2:
                return "not-available";
            default:
                throw null;
        }
    }

    /**
     * Inverse of parseLogLevel over codes 1 to 6, returning the lowercase key.
     */
    public static String logLevelKey(int level) {
        switch(level) {
            case 1:
                return "v";
            case 2:
                return "d";
            case 3:
                return "i";
            case 4:
                return "e";
            case 5:
                return "w";
            case 6:
                return "wtf";
            default:
                throw null;
        }
    }

    /**
     * Higher severity gets a higher number, in steps of 10: 1 gives 40 and 5 gives 0.
     * isLevelEnabled switches on exactly these five values.
     */
    public static int logLevelPriority(int level) {
        switch(level) {
            case 1:
                return 40;
            case 2:
                return 30;
            case 3:
                return 20;
            case 4:
                return 10;
            case 5:
                return 0;
            default:
                throw null;
        }
    }

    /**
     * Subtracts f2 from f, scales by f3, then adds f4. Example: mapRange(5, 2, 10, 1) = 1 + (5 -
     * 2) * 10 = 31.
     */
    public static float mapRange(float f, float f2, float f3, float f4) {
        return f4 + ((f - f2) * f3);
    }

    public static int computeSizeTag(int i, int i2, int i3) {
        // Sum of i2, i3 and the value zzuq.zzD gives for i; computeFieldSize below does the same
        // with zzjr.zzad and three addends.
        return i2 + zzuq.zzD(i) + i3;
    }

    public static int computeFieldSize(int i3, int i4, int i5, int i6) {
        return zzjr.zzad(i3) + i4 + i5 + i6;
    }

    /**
     * String.valueOf turns null into "null", so a null str counts as 4 characters:
     * lengthPlus(null, 2) is 6, and lengthPlus("abc", 2) is 5.
     */
    public static int lengthPlus(String str, int i) {
        return i + String.valueOf(str).length();
    }

    /**
     * The binder must be read before recycle. After the call, the parcel is back in the pool and
     * the caller must not touch it again.
     */
    public static IObjectWrapper readBinder(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    /**
     * Stores the finished builder in the list and hands back a fresh, empty one, so the caller can
     * build the next entry while the list keeps the old one.
     */
    public static State.b_2 addAndCreate(ArrayList list, State.b_2 builder) {
        list.add(builder);
        return new State.b_2<>();
    }

    /**
     * i counts from the end, so 1 gives the last element. An i of 0, or one larger than the size,
     * gives an index out of range and throws.
     */
    public static Object getFromEnd(List list, int i) {
        return list.get(list.size() - i);
    }

    /**
     * Mutates the caller's builder; the return value is its entire text.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static String appendChar(String str, char c) {
        return new StringBuilder(str).append(c).toString();
    }

    public static String appendInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * Drops i2 characters from the front and i from the end: substringRange("abcdef", 1, 2) is
     * substring(2, 5), which is "cde". Throws if either count is negative or their sum exceeds the
     * length.
     */
    public static String substringRange(String str, int i, int i2) {
        return str.substring(i2, str.length() - i);
    }

    /**
     * Example: concatMixed("w=", 3, ",h=", 4) gives "w=3,h=4".
     */
    public static String concatMixed(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String appendUri(String str, Uri uri) {
        return new StringBuilder(str).append(uri).toString();
    }
}
