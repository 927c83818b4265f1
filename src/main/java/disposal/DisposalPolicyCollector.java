/*
 * Builds a DisposalExecutor whose policy list starts with the user-data policy, followed by any
 * policies gathered from the plugin list.
 */
package disposal;

import java.util.ArrayList;

public final class DisposalPolicyCollector {

    @Deprecated
    public static DisposalExecutor collectPolicies() {
        ArrayList<DisposalPolicy> policies = new ArrayList<>();

        // Include default policies
        policies.add(new UserDataDisposalPolicy());

        // Collect additional policies from the registered plugins
        ArrayList pluginPolicies;
        // Plugin policies are copied into a local list while holding the lock on c_2.a, then
        // appended outside it; nothing is added when c_2.d returns false.
        synchronized (com.instabug.library.core.plugin.c_2.a) {
            pluginPolicies = new ArrayList<>();
            if (com.instabug.library.core.plugin.c_2.d("getDataDisposalPolicies()")) {
                for (com.instabug.library.core.plugin.a_2 plugin : (ArrayList<com.instabug.library.core.plugin.a_2>) com.instabug.library.core.plugin.c_2.b) {
                    pluginPolicies.addAll(plugin.getDataDisposalPolicies());
                }
            }
        }
        policies.addAll(pluginPolicies);

        return new DisposalExecutor(policies);
    }
}
