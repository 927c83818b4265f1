/*
 * Applies a locale passed in by the app: a null locale only logs a developer warning, and without
 * an Sdk instance nothing happens. Otherwise the new locale is compared with the one CoreSettings
 * reports for the core's context, and only a different locale is stored in SessionState and
 * passed, along with the previous one, to each registered plugin.
 */
package app.background;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import com.instabug.library.core.plugin.a_2;
import com.instabug.library.core.plugin.c_2;

import app.settings.CoreSettings;
import app.util.VoidTask;
import logging.Logger;
import user.SessionState;

public final class SetLocaleTask implements VoidTask {
    public final Locale locale;

    public SetLocaleTask(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final void run() {
        if (this.locale == null) {
            Logger.warnDeveloper("IBG-Core", "locale object passed to Instabug.setLocale is null");
        } else {
            if (Sdk.getInstance() != null) {
                Core core = Sdk.getInstance().core;
                Locale newLocale = this.locale;
                core.getClass();
                CoreSettings settings = CoreSettings.getInstance();
                Context context = core.getContext();
                settings.getClass();
                Locale previousLocale = CoreSettings.getLocale(context);

                // Equal locales end the task without touching SessionState or plugins, so setting
                // the same locale twice does nothing the second time.
                if (!previousLocale.equals(newLocale)) {
                    SessionState.getInstance().locale = newLocale;
                    Object obj = c_2.a;
                    // Plugins are notified under the c_2.a lock and only when c_2.d allows it;
                    // SessionState is already updated by then, so a refused notification still
                    // leaves the new locale stored.
                    synchronized (obj) {
                        if (c_2.d("notifyPluginsLocaleChanged()")) {
                            for (a_2 plugin : (ArrayList<a_2>) c_2.b) {
                                plugin.onLocaleChanged(previousLocale, newLocale);
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }
}
