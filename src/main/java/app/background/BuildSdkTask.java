/*
 * Builds the core on a background thread from a builder's configuration and a requested crypto
 * mode, then publishes it as the shared Sdk instance. run() does nothing without a token;
 * otherwise it records the feature state, marks the SDK as BUILDING, clears cached data when the
 * app token changed, ensures one SessionManager exists, and then initializes and activates the
 * core before wiring invocation settings and notifying the builder's listeners. Exceptions inside
 * the try block are only logged, so if initialize() throws, the ENABLED or DISABLED state is never
 * set.
 */
package app.background;

import android.content.Context;

import com.instabug.library.core.plugin.c_2;

import app.migrations.DatabaseMigrations;
import app.settings.AppState;
import app.settings.CoreSettings;
import cleanup.DataCleaner;
import config.AnalyticsConfig;
import flow.FlowUtils;
import invocation.InvocationManager;
import invocation.InvocationSettingsTracker;
import logging.Logger;
import sdkevents.StateEvent;

public final class BuildSdkTask implements Runnable {
    public final Sdk.Builder config;
    public final Feature.CryptoMode state;

    public BuildSdkTask(Sdk.Builder builder, Feature.CryptoMode cryptoMode) {
        this.config = builder;
        this.state = cryptoMode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Without a token nothing is built and no state changes, so Sdk.instance keeps whatever
        // value it had.
        if (this.config.token == null) {
            return;
        }
        Logger.info("IBG-Core", "Building Instabug From BG thread, thread name: " + Thread.currentThread().getName());
        Core build = Core.build(this.config.token);
        Sdk.instance = new Sdk(build);

        Logger.init(this.config.context);

        Feature.CryptoMode cryptoMode = this.state;
        // Only an explicit ENABLED mode enables the SDK; DISABLED, null or any other mode is
        // treated as disabled.
        boolean z10 = cryptoMode == Feature.CryptoMode.ENABLED;

        FeatureStateManager.getInstance().setFeatureState(Feature.INSTABUG, z10 ? Feature.CryptoMode.ENABLED : Feature.CryptoMode.DISABLED);
        Core.setState(SdkState.BUILDING);

        this.config.prepareFeatures();

        CoreSettings.getInstance().getClass();
        String str = AppState.getInstance().title;
        String appToken = this.config.appToken;
        // a different app token than the stored one invalidates the cached data
        if (appToken != null && str != null && !appToken.equals(str)) {
            DataCleaner.clearAll();
        }
        CoreSettings.getInstance().getClass();
        // The new token is stored only after the comparison above, so the next build compares
        // against it; a null on either side skips the cleanup.
        AppState.getInstance().title = this.config.appToken;
        c_2.b(this.config.context);
        CoreSettings settings = CoreSettings.getInstance();
        // The null check inside the class lock keeps a single SessionManager even if two builds
        // race; an existing instance is kept and never receives these settings.
        synchronized (SessionManager.class) {
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager(settings);
            }
        }
        try {
            Context context2 = this.config.context;
            build.initialize();
            // The final state is set only after initialize() returns, and before activate().
            Core.setState(z10 ? SdkState.ENABLED : SdkState.DISABLED);
            build.activate();
            InvocationSettingsTracker tracker = InvocationManager.getInstance().tracker;
            AnalyticsConfig analyticsConfig = this.config.analyticsConfig;
            tracker.getClass();
            // The analytics config reaches the invocation settings only when the SDK reports
            // ready, and applySettings() is skipped while flows are enabled.
            if (Sdk.isReady()) {
                tracker.settings.analyticsConfig = analyticsConfig;
                if (!FlowUtils.isEnabled()) {
                    InvocationSettingsTracker.applySettings();
                }
            }
            InvocationManager.getInstance().startListening();
            InvocationManager.getInstance().setPlatform(this.config.sdkPlatform);
            // -1 means no cache mode was given, so the tracker keeps its current value; any other
            // value is written and applied at once.
            if (this.config.cacheMode != -1) {
                InvocationSettingsTracker tracker2 = InvocationManager.getInstance().tracker;
                int i10 = this.config.cacheMode;
                tracker2.settings.cacheMode = i10;
                InvocationSettingsTracker.applySettings();
            }
            DatabaseMigrations.register(new StateEvent("sdk_state", "built"));
            // Listeners are notified last, once invocation listening and platform are set up.
            Sdk.Builder.notifyBuilt(this.config);
            Sdk.Builder.notifyBuiltState(this.config, z10);
            Logger.info("IBG-Core", "SDK Built");
        } catch (Exception e) {
            Logger.error("IBG-Core", "Error while building the sdk: ", e);
        }
    }
}
